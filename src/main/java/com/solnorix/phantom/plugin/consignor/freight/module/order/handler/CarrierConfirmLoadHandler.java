package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;

/**
 * 等待司机装货: the same third stage and "more" popup as the consignor's loading, but the driver
 * confirms, so there is no bottom bar.
 */
public class CarrierConfirmLoadHandler extends ConsignorConfirmLoadHandler {

    public CarrierConfirmLoadHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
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
    public int getLayoutRes() {
        return 0;
    }
}
