package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import android.content.Context;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;

/**
 * What the waybill detail screen shows and does for one status: title, status lines, the
 * title-bar button, the progress step and the bottom bar. A resource id of 0 hides its part.
 */
public abstract class OrderStatusHandler {

    protected OrderDetailBean bean;

    public OrderStatusHandler(OrderDetailBean bean) {
        this.bean = bean;
    }

    public abstract int getTitleRes();

    public abstract OrderStatusEnum getStatus();

    public abstract int getStatusTitleRes();

    public abstract int getStatusDescRes();

    /**
     * Visibility of the title-bar button.
     */
    public abstract int getHintRes();

    public abstract int getButtonTextRes();

    public abstract void onButtonClick(Context context, View view);

    public abstract int getLayoutRes();

    public abstract int getProgressRes();
}
