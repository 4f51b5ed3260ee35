/*
 * Supplies the order detail screen's texts for an order in the WAIT_UN_LOAD state. The title and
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
 * 待卸货
 */

public class WaitUnloadHandler extends OrderStatusHandler {

    public WaitUnloadHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        // Shares step four with LoadingHandler and WaitSettleHandler. The discharge title and
        // description distinguish this state.
        return R.string.label_order_progress_four;
    }

    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.WAIT_UN_LOAD;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_wait_discharge_title;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_wait_discharge_desc;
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
        // The same enterprise bottom layout as WaitSettleHandler, whereas LoadingHandler returns
        // 0.
        return R.layout.activity_enterprise_bottom_layout;
    }

    @Override
    public int getProgressRes() {
        return R.string.label_order_progress_four;
    }
}
