package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Picture URLs of a driver's documents.
 */
public class DriverPicTypeBean {
    public String identityUrl;
    public String licenseUrl;
    public String certificateUrl;
}
