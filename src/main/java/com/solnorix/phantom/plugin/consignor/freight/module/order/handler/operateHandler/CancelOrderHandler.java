package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.TerminateWaybillRequest;

/**
 * Consignor cancels (terminates) the waybill.
 */
public class CancelOrderHandler extends OperateHandler {

    @Override
    public int getTitleRes() {
        return R.string.operate_cancel_order_title;
    }

    @Override
    public int getContentRes() {
        return R.string.operate_cancel_order_content;
    }

    @Override
    public void onRightClick(final Activity activity, String orderNumber) {
        new TerminateWaybillRequest(activity) {
            @Override
            protected void onSuccess(Void response) {
                onOperated(activity);
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                onOperateFailed(errorCode);
            }
        }.send(buildParams(orderNumber));
    }
}
