package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Status of one payment of a waybill.
 */
public enum PaymentStatusEnum {
    NOT_PAY("NOT_PAY"),
    HAS_PAYED("HAS_PAYED"),
    HAS_REFUND("HAS_REFUND"),
    HAS_SETTLE("HAS_SETTLE"),
    WAIT_SETTLE("WAIT_SETTLE");

    public final String type;

    PaymentStatusEnum(String type) {
        this.type = type;
    }

    /**
     * Exact match of the raw string; null when nothing matches.
     */
    public static PaymentStatusEnum fromType(String type) {
        for (PaymentStatusEnum value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
