package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Who created a waybill.
 */
public enum SourceType {
    CONSIGNOR("CONSIGNOR");

    public final String type;

    SourceType(String type) {
        this.type = type;
    }

    /**
     * Exact match of the raw string; null when nothing matches.
     */
    public static SourceType fromType(String type) {
        for (SourceType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
