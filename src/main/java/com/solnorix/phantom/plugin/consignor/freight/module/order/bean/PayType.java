package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Which freight part a company pays.
 */
public enum PayType {
    ARRIVE_PAY("ARRIVE_PAY"),
    RECEIPT_PAY("RECEIPT_PAY");

    public final String type;

    PayType(String type) {
        this.type = type;
    }
}
