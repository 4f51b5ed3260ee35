/*
 * Groups raw order status strings into trade tabs. Each constant lists one or more raw statuses,
 * and the first one that contains the input wins.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

public enum TradeStatus {
    AWAIT_LOAD("WAIT_PAY, LOADING"),
    LOAD("LOAD_COMPLETED"),
    TRADE_RETURN("REFUND"),
    TRADE_APPEAL("APPEAL, APPEAL_COMPLETED, WAIT_AUDIT"),
    CANCEL("CANCEL");

    public final String type;

    TradeStatus(String type) {
        this.type = type;
    }

    /**
     * Order decides ties. "APPEAL_COMPLETED" gives TRADE_APPEAL, while "LOAD" gives AWAIT_LOAD
     * because it occurs inside "LOADING". An empty string matches the first constant, and null
     * throws from contains.
     */
    public static TradeStatus fromName(String status) {
        TradeStatus[] tradeStatus = values();
        for (TradeStatus status1 : tradeStatus) {
            // type lists several raw statuses, so match by substring
            if (status1.type.contains(status)) {
                return status1;
            }
        }
        return null;
    }
}
