package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;

/**
 * 修改运单待司机确认: the consignor's change waits for the driver. Same title, progress, button
 * and two-button bar as the driver's change; the bar withdraws the change or changes again.
 */
public class ModifyWaitCarrierHandler extends DriverModifyHandler {

    public ModifyWaitCarrierHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.WAIT_CARRIER;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_wait_modify_title;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_wait_modify_desc;
    }
}
