package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Totals of the info-fee records.
 */
public class OrderBalanceInfo {
    public int tradeTimes;
    public String tradeAmount;
}
