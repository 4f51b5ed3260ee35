package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * A reason for a refund (online config).
 */
public class ReturnReasonInfo {
    public int id;
    public String reason;
}
