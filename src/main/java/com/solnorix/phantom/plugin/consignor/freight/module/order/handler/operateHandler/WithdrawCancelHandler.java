package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CancelTerminateRequest;

/**
 * Consignor withdraws his own cancellation.
 */
public class WithdrawCancelHandler extends OperateHandler {

    @Override
    public int getTitleRes() {
        return R.string.operate_withdraw_cancel_title;
    }

    @Override
    public int getContentRes() {
        return R.string.operate_withdraw_cancel_content;
    }

    @Override
    public void onRightClick(final Activity activity, String orderNumber) {
        new CancelTerminateRequest(activity) {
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
