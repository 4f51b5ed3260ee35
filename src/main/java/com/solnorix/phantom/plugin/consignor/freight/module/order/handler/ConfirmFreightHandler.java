/*
 * Supplies the order detail screen's texts for an order in the CONFIRM_FREIGHT state. The title
 * and progress use label_order_progress_second, and the normal bottom layout is used. The More
 * button opens the order action popup for this bean, passing the clicked view.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import android.content.Context;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ViewCreateManager;

/**
 * 司机已装货
 */

public class ConfirmFreightHandler extends OrderStatusHandler {

    public ConfirmFreightHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        // Shares the step-two label with CarrierConfirmHandler, so both states show the same
        // title.
        return R.string.label_order_progress_second;
    }


    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.CONFIRM_FREIGHT;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_please_enter_freight;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_driver_already_carrier;
    }

    @Override
    public int getHintRes() {
        return 0;
    }

    @Override
    public int getButtonTextRes() {
        return R.string.more;
    }

    @Override
    public void onButtonClick(Context context, View view) {
        ViewCreateManager.showOrderActionPopup(context, bean, view);
    }

    @Override
    public int getLayoutRes() {
        // Unlike CarrierConfirmHandler, this state supplies a bottom layout instead of 0.
        return R.layout.activity_normal_bottom_layout;
    }

    @Override
    public int getProgressRes() {
        return R.string.label_order_progress_second;
    }
}
