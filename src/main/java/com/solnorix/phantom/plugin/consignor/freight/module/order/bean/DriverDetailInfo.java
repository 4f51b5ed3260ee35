package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * A driver as the fee screens show him.
 */
public class DriverDetailInfo {
    public long userId;
    public String username;
    public String plateNumber;
    public String vehicleLength;
    public String boxStructure;
    public String headerPicUrl;
    public String vipType;
}
