package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

/**
 * A driver who quoted for, or showed intent in, the consignor's cargo.
 */
public class BidIntentBean {
    public long carrierId;
    public String carrierName;
    public String carrierMobile;
    public String plateNumber;
    public String vipType;
    public String truckLength;
    public String truckType;
    public String headUrl;
    public String quoteFreight;
    public long createTime;
}
