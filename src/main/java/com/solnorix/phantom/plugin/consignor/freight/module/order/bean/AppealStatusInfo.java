package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * State of an appeal: null, "CREATE", "FINISH" or in progress.
 */
public class AppealStatusInfo {
    public String status;
}
