package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

/**
 * The driver shown on the invite-to-pay page.
 */
public class DriverIntentInfo {
    public String driverName;
    public String driverHeadUrl;
    public String driverPlateNo;
    public String vehicleLength;
    public String vehicleType;
    public int vipType = -1;
}
