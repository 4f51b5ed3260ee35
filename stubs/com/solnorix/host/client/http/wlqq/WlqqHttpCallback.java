package com.solnorix.host.client.http.wlqq;

/**
 * Stand-in for the host library's WlqqHttpCallback: exactly one of onSuccess, onStatusError
 * (transport fault) or onFailure (the server's error code) is called for a task.
 */
public interface WlqqHttpCallback<T> {
    void onSuccess(T response);

    void onStatusError(WlqqTaskResult.Status status, String statusMsg);

    void onFailure(String errorCode, String errorMsg);

    /**
     * A separate hook that the task never calls; it does not forward to onFailure, whose callers
     * may call it from there.
     */
    default void onError(String errorCode, String errorMsg) {
    }
}
