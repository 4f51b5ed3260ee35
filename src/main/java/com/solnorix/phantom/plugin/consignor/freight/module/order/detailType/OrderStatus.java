package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

public enum OrderStatus {

    WAIT_PAY("WAIT_PAY"),
    WAIT_C_CONFIRM("WAIT_C_CONFIRM"),
    FREIGHT_PAY("FREIGHT_PAY"),
    CONFIRM_CONTRACT("CONFIRM_CONTRACT"),
    FREIGHT_WAIT_SETTLED("FREIGHT_WAIT_SETTLED"),
    LOADING("LOADING"),
    SETTLED("FREIGHT_WAIT_PAY"),
    LOAD_COMPLETED("LOAD_COMPLETED"),
    UNCOMMENTED("UNCOMMENTED"),
    REFUND("REFUND"),
    APPEAL("APPEAL, WAIT_AUDIT"),
    APPEAL_COMPLETED("APPEAL_COMPLETED"),
    WAIT_AUDIT("WAIT_AUDIT"),
    CANCEL("CANCEL, INFO_FEE_CANCEL, FREIGHT_CANCEL"),
    UNKNOW("UNKNOW");
    public final String type;

    OrderStatus(String type) {
        this.type = type;
    }

    /**
     * Matches the whole raw string exactly, then each comma-separated entry of a type, so SETTLED
     * is found by "FREIGHT_WAIT_PAY", not by
     * "SETTLED". Returns null, not UNKNOW, when nothing matches.
     */
    public static OrderStatus fromType(String status) {
        OrderStatus[] statuses = values();
        for (OrderStatus s : statuses) {
            if (s.type.equals(status)) {
                return s;
            }
        }
        for (OrderStatus s : statuses) {
            for (String t : s.type.split(",")) {
                if (t.trim().equals(status)) {
                    return s;
                }
            }
        }
        return null;
    }
}
