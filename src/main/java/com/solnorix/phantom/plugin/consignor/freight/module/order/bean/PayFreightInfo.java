package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * A created freight order.
 */
public class PayFreightInfo {
    public String orderNo;
    public String merchantId;
}
