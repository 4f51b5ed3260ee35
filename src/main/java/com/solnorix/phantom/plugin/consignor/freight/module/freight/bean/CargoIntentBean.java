package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

/**
 * A driver who called about, or viewed, the consignor's cargo.
 */
public class CargoIntentBean {
    public long userId;
    public String userName;
    public String plateNumber;
    public String truckLength;
    public String truckType;
    public String headUrl;
    public String mobile;
    public long time;
}
