/*
 * Confirms that the consignor takes back his own cancellation: the right button sends a
 * CancelTerminateRequest for this waybill through the shared send, which reloads order screens and
 * closes on success.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CancelTerminateRequest;

/**
 * Consignor withdraws his own cancellation.
 */
public class WithdrawCancelHandler extends OperateHandler {

    public WithdrawCancelHandler() {
        super(R.string.operate_withdraw_cancel_title, R.string.operate_withdraw_cancel_content);
    }

    @Override
    public void onRightClick(Activity activity, String orderNumber) {
        send(activity, new CancelTerminateRequest(activity), orderNumber);
    }
}
