/*
 * Confirms that the consignor rejects a driver's cancellation: the right button sends a
 * RejectCarrierTerminateRequest for this waybill through the shared send, which reloads order
 * screens and closes on success.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.RejectCarrierTerminateRequest;

/**
 * Consignor refuses the driver's cancellation.
 */
public class RefuseCancelHandler extends OperateHandler {

    public RefuseCancelHandler() {
        super(R.string.operate_refuse_cancel_title, R.string.operate_refuse_cancel_content);
    }

    @Override
    public void onRightClick(Activity activity, String orderNumber) {
        send(activity, new RejectCarrierTerminateRequest(activity), orderNumber);
    }
}
