package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * One refund step of a trade order.
 */
public class OrderRefundRecord implements Serializable {
    public String desc;
}
