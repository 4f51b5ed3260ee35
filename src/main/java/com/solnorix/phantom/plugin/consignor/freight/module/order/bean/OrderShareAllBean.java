package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Whether an order may be shared, and the share texts.
 */
public class OrderShareAllBean {
    public boolean share;
    public OrderShareBean orderShareBean;
    public String title;
    public String btnText;
}
