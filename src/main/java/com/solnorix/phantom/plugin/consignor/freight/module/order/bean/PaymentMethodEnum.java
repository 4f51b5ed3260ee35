/*
 * Prepay methods; each constant's type string equals its own name, the text used for that method.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * How a prepay is paid.
 */
public enum PaymentMethodEnum {
    ETC("ETC"),
    OIL("OIL"),
    CASH("CASH");

    public final String type;

    PaymentMethodEnum(String type) {
        this.type = type;
    }
}
