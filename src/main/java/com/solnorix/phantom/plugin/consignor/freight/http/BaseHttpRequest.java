/*
 * Wraps a WlqqHttpTask so plugin requests share one send path, with a progress dialog and error
 * reporting. Subclasses supply the response type, base URL, service type and login need, and may
 * override the other getters. On the first call, send builds the task from those getters; each
 * send then shows the dialog, hands over the params and callback, and executes. The internal
 * callback closes the dialog, reports some failures, and forwards results to the onSuccess,
 * onStatusError, onFailure and onFinish hooks, which do nothing unless overridden.
 */
package com.solnorix.phantom.plugin.consignor.freight.http;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnorix.error.handler.ErrorReporter;
import com.solnorix.host.client.http.wlqq.WlqqHttpCallback;
import com.solnorix.host.client.http.wlqq.WlqqHttpTask;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.plugincommons.http.HttpServices;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Http请求封装
 */

public abstract class BaseHttpRequest<T> {
    /**
     * Null until the first send, so getRequestName returns an empty string until then.
     */
    private WlqqHttpTask<T> request;
    /**
     * Default callback handed to the task on every send; in all three paths it dismisses the
     * progress dialog before calling the subclass hook.
     */
    private WlqqHttpCallback<T> callback = new WlqqHttpCallback<T>() {

        @Override
        public void onSuccess(T response) {
            dismissProgress();
            BaseHttpRequest.this.onSuccess(response);
        }

        @Override
        public void onStatusError(WlqqTaskResult.Status status, String statusMsg) {
            dismissProgress();
            // The conversion is keyed on the constant's position, not its name, so the constants
            // of TaskResult.Status must stay in the same order as those of WlqqTaskResult.Status.
            TaskResult.Status resultStatus = TaskResult.Status.get(status.ordinal());
            // onFinish runs before the error hook, both here and in onFailure.
            onFinish();
            BaseHttpRequest.this.onStatusError(resultStatus);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            // Reports only when the subclass neither shows a toast nor ignores errors, and the
            // code is not a session error; a code equal to ErrorCode.SESSION_EXPIRED's code is
            // never reported.
            if (!shouldShowErrorToast() && !shouldIgnoreError() && !isSessionError(errorCode)) {
                reportError(errorMsg);
            }
            dismissProgress();
            onFinish();
            BaseHttpRequest.this.onFailure(ErrorCode.fromCode(errorCode, errorMsg));
        }
    };
    private Activity activity;
    private Dialog progressDialog;

    /**
     * True only for a non-empty code that matches one of the five session-related ErrorCode codes;
     * a null or empty code gives false without comparing.
     */
    public static boolean isSessionError(String errorCode) {
        return !TextUtils.isEmpty(errorCode)
                && (TextUtils.equals(errorCode, ErrorCode.SESSION_EXPIRED.getCode())
                || TextUtils.equals(errorCode, ErrorCode.NOT_AUTHENTICATED.getCode())
                || TextUtils.equals(errorCode, ErrorCode.AP_PERMISSION_SESSION_EXPIRED.getCode())
                || TextUtils.equals(errorCode, ErrorCode.INVALIDATE_SESSION.getCode())
                || TextUtils.equals(errorCode, ErrorCode.SERVER_TOKEN_DECRYPT_FAILURE.getCode()));
    }

    private void reportError(String errorMsg) {
        // Exceptions from the reporter are swallowed, so onFailure still dismisses the dialog and
        // calls the hooks.
        try {
            ErrorReporter.getInstance().report(errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRequestName() {
        return request == null ? "" : request.getRequestName();
    }

    public boolean shouldIgnoreError() {
        return false;
    }

    public boolean shouldShowErrorToast() {
        return false;
    }

    public WlqqHttpCallback<T> getCallback() {
        return callback;
    }

    /**
     * A replacement bypasses the internal callback, so the dialog is no longer dismissed and the
     * hooks no longer fire; it takes effect on the next send.
     */
    public void setCallback(WlqqHttpCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * The task is built on the first send, so overridden getters may depend on subclass fields.
     */
    public BaseHttpRequest() {
    }

    public BaseHttpRequest(Activity mActivity) {
        activity = mActivity;
    }

    /**
     * Every getter is read once here, so later changes to what they return do not reach an already
     * built task; getServiceType is read twice, for the converted string and for its name.
     */
    private void initRequest() {
        request = new WlqqHttpTask<T>(
                toServiceTypeString(getServiceType()),
                getServiceType().name,
                getBaseUrl(),
                null,
                isLogEnabled(),
                needsLogin(),
                isV2Api(),
                getApiPath(),
                isMockEnabled(),
                isAsync(),
                null,
                getResponseType()
        ) {
            {
                // Runs as the anonymous task is constructed, before the flags below are set.
                setPluginRequest(true);
            }

            // The package name, version and timeout are fixed for every task built here; subclass
            // overrides cannot change them.
            @Override
            public String getPackageName() {
                return "com.solnorix.phantom.plugin.consignor.freight";
            }

            @Override
            public String getVersion() {
                return "2.0.0";
            }

            @Override
            public int getTimeout() {
                return 20000;
            }
        };
        // Both flags are read once, when the task is built on the first send.
        request.setIgnoreError(shouldIgnoreError());
        request.setShowErrorToast(shouldShowErrorToast());
    }

    /**
     * get response type of http request
     */
    public abstract Type getResponseType();

    /**
     * get base url of http request
     */
    public abstract String getBaseUrl();

    /**
     * get service type of http request
     */
    protected abstract HttpServices.Service getServiceType();

    /**
     * whether needs login or not
     */
    protected abstract boolean needsLogin();

    /**
     * whether enable log or not
     */
    public boolean isLogEnabled() {
        return true;
    }

    public boolean isV2Api() {
        return true;
    }

    public String toServiceTypeString(HttpServices.Service serviceType) {
        return HttpServices.getValue(serviceType);
    }

    public String getApiPath() {
        // Follows isV2Api, so overriding isV2Api alone also switches the path to the version 1.1
        // dispatcher.
        return isV2Api() ? "/v2.0/mobile/dispatch.do" : "/v1.1/mobile/dispatch.do";
    }

    /**
     * whether enable mock or not
     */
    public boolean isMockEnabled() {
        return false;
    }

    /**
     * whether show progress when request start.
     */
    protected boolean isProgressEnabled() {
        return true;
    }

    /**
     * whether http request is async or not
     */
    public boolean isAsync() {
        return true;
    }

    /**
     * Repeated sends reuse one task and replace its params and callback each time. The dialog is
     * shown before execute, and this object is returned for chaining.
     */
    public BaseHttpRequest<T> send(Map<String, Object> paramMap) {
        if (request == null) {
            initRequest();
        }
        showProgress();
        request.setParams(paramMap);
        request.setCallback(callback);
        request.execute();
        return this;
    }

    private void showProgress() {
        // Nothing is shown without an Activity, as with the no-argument constructor, or when the
        // subclass disables progress.
        if (isProgressEnabled() && activity != null) {
            progressDialog = createProgressDialog(activity);
            // createProgressDialog already shows the dialog it builds, so the isShowing check
            // avoids a second show.
            if (progressDialog != null && !progressDialog.isShowing()) {
                try {
                    progressDialog.show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    protected Dialog createProgressDialog(Activity context) {
        Dialog progressDialog = null;
        // Returns null for a null or finishing Activity; errors from show are swallowed.
        if (context != null && !context.isFinishing()) {
            progressDialog = new Dialog(context, R.style.progress_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null);
            TextView messageTv = (TextView) view.findViewById(R.id.message);
            messageTv.setText(getLoadingMessage());
            progressDialog.setContentView(view);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(isDialogCancelable());
            Window window = progressDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            try {
                progressDialog.show();
            } catch (Exception ignore) {
            }
        }
        return progressDialog;
    }

    private void dismissProgress() {
        // Skipped once the Activity is finishing; the field is cleared only after a successful
        // dismiss.
        if (activity != null && !activity.isFinishing()
                && progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception ignored) {
            }
        }
    }

    protected boolean isDialogCancelable() {
        return true;
    }

    protected String getLoadingMessage() {
        return activity != null ? activity.getString(R.string.msg_loading) : "";
    }

    protected void onFailure(ErrorCode errorCode) {
    }

    protected void onStatusError(TaskResult.Status status) {
    }

    protected void onFinish() {
    }

    protected void onSuccess(T response) {
    }
}
