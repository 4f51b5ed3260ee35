package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * State of a pending modification or cancellation of a waybill.
 */
public enum HungStatus {
    INIT("INIT"),
    WAIT_CARRIER("WAIT_CARRIER");

    public final String type;

    HungStatus(String type) {
        this.type = type;
    }
}
