package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import android.content.Context;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ViewCreateManager;

/**
 * 等待司机装货
 */
public class CarrierConfirmLoadHandler extends OrderStatusHandler {

    public CarrierConfirmLoadHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        return R.string.label_order_progress_third;
    }

    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.C_CONFIRM_LOAD;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_wait_carrier_load_title;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_wait_carrier_load_desc;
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
        return 0;
    }

    @Override
    public int getProgressRes() {
        return R.string.label_order_progress_third;
    }
}
