/*
 * Supplies the order detail screen's texts for an order in the LOADING state. The title and
 * progress use step four, while the hint and layout are 0 rather than resource ids. The More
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
 * 等待装货
 */

public class LoadingHandler extends OrderStatusHandler {

    public LoadingHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        // Step four is shared with WaitSettleHandler and WaitUnloadHandler, so these three states
        // show the same title.
        return R.string.label_order_progress_four;
    }

    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.LOADING;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_wait_loaing_title;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_wait_loaing_desc;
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
        // Unlike the other two step-four handlers, this one supplies no bottom layout.
        return 0;
    }

    @Override
    public int getProgressRes() {
        return R.string.label_order_progress_four;
    }
}
