/*
 * Supplies the order detail screen's texts for an order in the CARRIER_CONFIRM state. The title
 * and progress share label_order_progress_second, while the hint and layout are 0 rather than
 * resource ids. The More button opens the order action popup.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import android.content.Context;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ViewCreateManager;

/**
 * 货主待确认
 */

public class CarrierConfirmHandler extends OrderStatusHandler {

    public CarrierConfirmHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        return R.string.label_order_progress_second;
    }


    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.CARRIER_CONFIRM;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_carrier_confirm_title;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_carrier_confirm_desc;
    }

    @Override
    public int getHintRes() {
        return 0;
    }

    @Override
    public int getButtonTextRes() {
        return R.string.more;
    }

    /**
     * Passes the clicked view to showOrderActionPopup together with the order bean.
     */
    @Override
    public void onButtonClick(Context context, View view) {
        ViewCreateManager.showOrderActionPopup(context, bean, view);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getProgressRes() {
        // Uses the same string as the title, so the progress step and the title agree for this
        // state, just as the shared handlers map CARRIER_CONFIRM to step two.
        return R.string.label_order_progress_second;
    }
}
