/*
 * Flat record of one info-fee entry. Driver, route, cargo, status and order, waybill and message
 * identifiers are strings; createTime is a long and the fee a float.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * One info-fee record.
 */
public class InfoFeeBean {
    public String driverName;
    public String driverPlateNo;
    public String driverHeadUrl;
    public String vipType;
    public String departure;
    public String destination;
    public String cargoType;
    public String cargoWeight;
    public String infoFeeStatus;
    public String orderNo;
    public String waybillNo;
    public String waybillMessageId;
    public long createTime;
    /**
     * Held as a float, so amounts with more digits than a float keeps are rounded.
     */
    public float infoFee;
}
