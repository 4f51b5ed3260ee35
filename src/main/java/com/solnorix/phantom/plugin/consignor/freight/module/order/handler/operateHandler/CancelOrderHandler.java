/*
 * Confirms the consignor's own cancellation: the right button sends a TerminateWaybillRequest for
 * this waybill through the shared send, which reloads order screens and closes on success.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.TerminateWaybillRequest;

/**
 * Consignor cancels (terminates) the waybill.
 */
public class CancelOrderHandler extends OperateHandler {

    public CancelOrderHandler() {
        super(R.string.operate_cancel_order_title, R.string.operate_cancel_order_content);
    }

    @Override
    public void onRightClick(Activity activity, String orderNumber) {
        send(activity, new TerminateWaybillRequest(activity), orderNumber);
    }
}
