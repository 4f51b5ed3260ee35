package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * The screen an appraisal was started from.
 */
public enum AppraiseFrom {
    ORDER_LIST, ORDER_DETAIL, PAY_FREIGHT
}
