package com.solnorix.host.client.http.wlqq;

/**
 * Stand-in for the host library's WlqqTaskCallback: a ResponseCallback whose hooks come in two
 * families. onSuccess goes to onSucceed; a server error goes to onServerError and then onFailure;
 * a transport fault goes to onTaskError and then onError(Status, String).
 */
public abstract class WlqqTaskCallback<T> implements ResponseCallback<T> {
    @Override
    public void onSuccess(T data) {
        onSucceed(data);
    }

    @Override
    public void onError(String code, String message) {
        onServerError(code, message);
    }

    public void onSucceed(T data) {
    }

    public void onServerError(String code, String response) {
        onFailure(code, response);
    }

    public void onFailure(String code, String message) {
    }

    public void onTaskError(WlqqTaskResult.Status status, String message) {
        onError(status, message);
    }

    public void onError(WlqqTaskResult.Status status, String message) {
    }
}
