package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * A created freight order.
 */
public class CreateOrderV2ResultBean {
    public String orderNo;
    public String merchantId;
}
