/*
 * Names the payment kinds of a waybill; each constant carries its own name as the string in type.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Kinds of payment of a waybill.
 */
public enum PaymentTypeEnum {
    INFO_PAY("INFO_PAY"),
    DEPOSIT_PAY("DEPOSIT_PAY"),
    PRE_PAY("PRE_PAY"),
    TO_PAY("TO_PAY"),
    RECEIPT_PAY("RECEIPT_PAY");

    public final String type;

    PaymentTypeEnum(String type) {
        this.type = type;
    }
}
