/*
 * Supplies the order detail screen's texts for a completed order, in two variants chosen by
 * whether the shipper has evaluated it. Before evaluation, the title and progress show step five,
 * and a bottom layout and a description are given. After evaluation, the title and status title
 * change, and the description, layout and progress become 0.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import android.content.Context;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ViewCreateManager;
import com.solnorix.utils.text.TextUtils2;

/**
 * 完成
 */

public class CompleteHandler extends OrderStatusHandler {

    public CompleteHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        // For example, a shipperEvaluateNo of "E1" gives label_complate, while null, empty or
        // blank gives label_order_progress_five.
        return isShipperEvaluated() ? R.string.label_complate : R.string.label_order_progress_five;
    }

    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.COMPLETE;
    }

    @Override
    public int getStatusTitleRes() {
        return isShipperEvaluated() ? R.string.label_complete_third_title : R.string.label_complete_two_title;
    }

    @Override
    public int getStatusDescRes() {
        return isShipperEvaluated() ? 0 : R.string.label_complete_two_desc;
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
        // Opens the order action popup for this bean from the clicked view in both variants.
        ViewCreateManager.showOrderActionPopup(context, bean, view);
    }

    @Override
    public int getLayoutRes() {
        return isShipperEvaluated() ? 0 : R.layout.activity_normal_bottom_layout;
    }

    @Override
    public int getProgressRes() {
        return isShipperEvaluated() ? 0 : R.string.label_order_progress_five;
    }

    /**
     * True only when shipperEvaluateNo holds a non-blank value. Every status-dependent getter in
     * this handler branches on it.
     */
    private boolean isShipperEvaluated() {
        return TextUtils2.isNotBlank(bean.shipperEvaluateNo);
    }
}
