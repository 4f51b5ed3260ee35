package com.solnorix.phantom.plugin.consignor.freight.module.freight.task;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.http.TaskResult;

import java.util.HashMap;

/**
 * The task form of a request: execute sends the params, onSucceed gets the result, and any
 * failure, from the server or the transport, ends in onError.
 */
public abstract class BaseFreightTask<T> extends BaseHttpRequest<T> {

    public BaseFreightTask(Activity activity) {
        super(activity);
    }

    public void execute(HashMap<String, Object> params) {
        send(params);
    }

    @Override
    protected boolean needsLogin() {
        return true;
    }

    @Override
    protected boolean isProgressEnabled() {
        return isShowProgressDialog();
    }

    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    protected void onSuccess(T response) {
        onSucceed(response);
    }

    @Override
    protected void onFailure(ErrorCode errorCode) {
        onError();
    }

    @Override
    protected void onStatusError(TaskResult.Status status) {
        onError();
    }

    protected void onSucceed(T result) {
    }

    protected void onError() {
    }
}
