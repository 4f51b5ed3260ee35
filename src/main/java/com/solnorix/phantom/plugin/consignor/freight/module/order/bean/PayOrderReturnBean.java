package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * A pay order to hand to the wallet; type "0" means already paid.
 */
public class PayOrderReturnBean {
    public String type;
    public String tradeNo;
    public String partnerId;
    public String amount;
}
