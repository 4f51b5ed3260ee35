package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

/**
 * A registered driver found by mobile number.
 */
public class DriverBaseInfo {
    public long userId;
    public String driverName;
    public String plateNumber;
    public String truckLength;
    public String truckType;
    public String imageUrl;
    /** 0, 1, 2 = the VIP tags; anything else hides the tag. */
    public int vipType = -1;
}
