/*
 * Supplies the order detail screen's texts for an order in the WAIT_SETTLE state. The title and
 * progress use step four with the enterprise bottom layout, and the hint is 0 rather than a
 * resource id. The More button opens the order action popup for this bean, passing the clicked
 * view.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import android.content.Context;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ViewCreateManager;

/**
 * 待结算
 */

public class WaitSettleHandler extends OrderStatusHandler {

    public WaitSettleHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        // Shares step four with LoadingHandler and WaitUnloadHandler, so the title does not
        // separate these states. Only the status title and description differ.
        return R.string.label_order_progress_four;
    }

    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.WAIT_SETTLE;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_wait_settle_title;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_wait_settle_desc;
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
        // The enterprise bottom layout is shared with WaitUnloadHandler.
        return R.layout.activity_enterprise_bottom_layout;
    }

    @Override
    public int getProgressRes() {
        return R.string.label_order_progress_four;
    }
}
