/*
 * Supplies the order detail screen's texts for an order in the S_CONFIRM_LOAD state. The title and
 * progress use step three with the normal bottom layout, and the hint is 0 rather than a resource
 * id. The More button opens the order action popup with this bean and the clicked view.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import android.content.Context;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ViewCreateManager;

/**
 * 等待发货
 */

public class ConsignorConfirmLoadHandler extends OrderStatusHandler {


    public ConsignorConfirmLoadHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        return R.string.label_order_progress_third;
    }

    @Override
    public OrderStatusEnum getStatus() {
        // Reports S_CONFIRM_LOAD only. The shared progress mappers also place C_CONFIRM_LOAD on
        // step three.
        return OrderStatusEnum.S_CONFIRM_LOAD;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_wait_consignor_load_title;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_wait_consignor_load_desc;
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
        return R.layout.activity_normal_bottom_layout;
    }

    @Override
    public int getProgressRes() {
        // Matches the title string, as the shared progress mappers do for both confirm-load
        // states.
        return R.string.label_order_progress_third;
    }
}
