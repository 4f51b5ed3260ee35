package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.widget.toast.ToastHelper;

import java.util.HashMap;

/**
 * Texts and actions of one waybill operation in OperateActivity. The left button closes the
 * dialog; the right one sends the operation for the waybill.
 */
public abstract class OperateHandler {

    public abstract int getTitleRes();

    public abstract int getContentRes();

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

    protected static HashMap<String, Object> buildParams(String waybillNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("waybillNo", waybillNo);
        return params;
    }

    /**
     * Every screen that shows orders reloads, and the dialog closes.
     */
    protected static void onOperated(Activity activity) {
        SingletonHelper.getInstance().notifyChanged(null);
        ListenerRegistry.getInstance().dispatch("refresh_order_list", null);
        ToastHelper.getInstance().show(R.string.operate_success);
        activity.finish();
    }

    /**
     * The dialog stays so that the operation can be tried again.
     */
    protected static void onOperateFailed(ErrorCode errorCode) {
        if (errorCode != null && errorCode.getMessage() != null) {
            ToastHelper.getInstance().show(errorCode.getMessage());
        }
    }
}
