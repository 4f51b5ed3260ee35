package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * What a share of an order shows.
 */
public class OrderShareBean {
    public String title;
    public String text;
    public String cfTitleAndText;
    public String url;
    public String imageUrl;
}
