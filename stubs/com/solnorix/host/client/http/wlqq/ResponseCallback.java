package com.solnorix.host.client.http.wlqq;

/**
 * Stand-in for the host library's ResponseCallback: the result of one host call.
 */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onError(String code, String message);
}
