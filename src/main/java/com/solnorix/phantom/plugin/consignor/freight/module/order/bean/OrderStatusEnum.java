package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Waybill statuses as the server sends them. CANCEL holds every cancel status; callers test it with contains.
 */
public enum OrderStatusEnum {
    INIT("INIT"),
    WAIT_CARRIER("WAIT_CARRIER"),
    CARRIER_CONFIRM("CARRIER_CONFIRM"),
    CONFIRM_FREIGHT("CONFIRM_FREIGHT"),
    C_CONFIRM_LOAD("C_CONFIRM_LOAD"),
    S_CONFIRM_LOAD("S_CONFIRM_LOAD"),
    LOADING("LOADING"),
    WAIT_UN_LOAD("WAIT_UN_LOAD"),
    WAIT_SETTLE("WAIT_SETTLE"),
    COMPLETE("COMPLETE"),
    CANCEL("CANCEL, COMPLAINT_CANCEL"),
    APPEAL("APPEAL");

    public final String type;

    OrderStatusEnum(String type) {
        this.type = type;
    }

    /**
     * Exact match of the raw string, then of each comma-separated entry of a type; null when
     * nothing matches.
     */
    public static OrderStatusEnum fromType(String type) {
        for (OrderStatusEnum value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        for (OrderStatusEnum value : values()) {
            for (String t : value.type.split(",")) {
                if (t.trim().equals(type)) {
                    return value;
                }
            }
        }
        return null;
    }
}
