package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * How a waybill found its carrier; compared by name.
 */
public enum MatchTypeEnum {
    FIX, BID, BARGAIN
}
