/*
 * Unlike the other operations it sends no request: the right button opens the fee editor for the
 * whole waybill, with an empty second argument and "type_all", and then closes this screen.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.OrderFeeNavigator;

/**
 * Consignor confirms that he wants to modify the waybill: the fee editor opens.
 */
public class EnsureModifyHandler extends OperateHandler {

    public EnsureModifyHandler() {
        super(R.string.operate_ensure_modify_title, R.string.operate_ensure_modify_content);
    }

    @Override
    public void onRightClick(Activity activity, String orderNumber) {
        OrderFeeNavigator.navigateToEditFee(activity, orderNumber, "", "type_all");
        // Finishing right after starting the editor means going back from the editor skips this
        // confirmation.
        activity.finish();
    }
}
