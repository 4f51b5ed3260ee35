/*
 * Confirms that the consignor rejects a driver's modification: the right button sends a
 * RejectCarrierModifyRequest for this waybill through the shared send, which reloads order screens
 * and closes on success.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.RejectCarrierModifyRequest;

/**
 * Consignor refuses the driver's modification.
 */
public class RefuseModifyHandler extends OperateHandler {

    public RefuseModifyHandler() {
        super(R.string.operate_refuse_modify_title, R.string.operate_refuse_modify_content);
    }

    @Override
    public void onRightClick(Activity activity, String orderNumber) {
        send(activity, new RejectCarrierModifyRequest(activity), orderNumber);
    }
}
