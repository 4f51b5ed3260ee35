/*
 * Confirms that the consignor takes back his own modification: the right button sends a
 * CancelModifyRequest for this waybill through the shared send, which reloads order screens on
 * success.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CancelModifyRequest;

/**
 * Consignor withdraws his own modification.
 */
public class WithdrawModifyHandler extends OperateHandler {

    public WithdrawModifyHandler() {
        super(R.string.operate_withdraw_modify_title, R.string.operate_withdraw_modify_content);
    }

    @Override
    public void onRightClick(Activity activity, String orderNumber) {
        send(activity, new CancelModifyRequest(activity), orderNumber);
    }
}
