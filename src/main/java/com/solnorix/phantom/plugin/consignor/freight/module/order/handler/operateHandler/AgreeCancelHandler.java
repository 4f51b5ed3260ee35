/*
 * Confirms that the consignor accepts a driver's cancellation: the right button sends an
 * AdoptCarrierTerminateRequest for this waybill through the shared send, which reloads order
 * screens and closes on success.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.AdoptCarrierTerminateRequest;

/**
 * Consignor agrees to the driver's cancellation.
 */
public class AgreeCancelHandler extends OperateHandler {

    public AgreeCancelHandler() {
        super(R.string.operate_agree_cancel_title, R.string.operate_agree_cancel_content);
    }

    @Override
    public void onRightClick(Activity activity, String orderNumber) {
        send(activity, new AdoptCarrierTerminateRequest(activity), orderNumber);
    }
}
