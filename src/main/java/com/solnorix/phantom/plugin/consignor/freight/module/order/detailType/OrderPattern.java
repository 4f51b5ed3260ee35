/*
 * Maps the raw pattern codes "0" to "3" onto constants, returning null for unknown codes, and
 * identifies the deposit pattern.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

/**
 * deposit type include 2
 */
public enum OrderPattern {

    INFO_FEE("0"),
    INFO_FEE_FREIGHT("1"),
    DEPOSIT_FREIGHT("2"),
    NEW_FREIGHT_MODE("3");

    private String mType;

    OrderPattern(String type) {
        mType = type;
    }

    /**
     * Matches codes exactly, so " 2" or null returns null rather than throwing.
     */
    public static OrderPattern fromType(String status) {
        OrderPattern[] patterns = values();
        for (OrderPattern pattern : patterns) {
            if (pattern.mType.equals(status)) {
                return pattern;
            }
        }
        return null;
    }

    /**
     * True only for DEPOSIT_FREIGHT, whose code is "2".
     */
    public boolean isDepositWay() {
        return "2".equals(this.mType);
    }
}
