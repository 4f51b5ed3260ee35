package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.host.client.http.wlqq.WlqqHttpCallback;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.widget.toast.ToastHelper;

import java.util.HashMap;

/**
 * Texts and actions of one waybill operation in OperateActivity. The left button closes the
 * dialog; the right one carries out the operation for the waybill.
 */
public abstract class OperateHandler {
    private final int titleRes;
    private final int contentRes;

    protected OperateHandler(int titleRes, int contentRes) {
        this.titleRes = titleRes;
        this.contentRes = contentRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getContentRes() {
        return contentRes;
    }

    public int getLeftButtonTextRes() {
        return R.string.cancel;
    }

    public int getRightButtonTextRes() {
        return R.string.ok;
    }

    public void onLeftClick(Activity activity) {
        activity.finish();
    }

    public abstract void onRightClick(Activity activity, String orderNumber);

    /**
     * Sends the operation for the waybill. Once done, every screen that shows orders reloads and
     * the dialog closes; when refused, the server's reason shows and the dialog stays.
     */
    protected static void send(final Activity activity, BaseHttpRequest<Void> request, String waybillNo) {
        final WlqqHttpCallback<Void> callback = request.getCallback();
        request.setCallback(new WlqqHttpCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                callback.onSuccess(response);
                SingletonHelper.getInstance().notifyChanged(null);
                ListenerRegistry.getInstance().dispatch("refresh_order_list", null);
                ToastHelper.getInstance().show(R.string.operate_success);
                activity.finish();
            }

            @Override
            public void onStatusError(WlqqTaskResult.Status status, String statusMsg) {
                callback.onStatusError(status, statusMsg);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
                if (errorMsg != null) {
                    ToastHelper.getInstance().show(errorMsg);
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("waybillNo", waybillNo);
        request.send(params);
    }
}
