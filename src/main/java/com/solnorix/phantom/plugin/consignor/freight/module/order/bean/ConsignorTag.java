package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Profile tags of the consignor.
 */
public class ConsignorTag {
    public String consignorGear;
    public boolean zeroPointConfirmSwitch;
}
