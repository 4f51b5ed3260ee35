package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Whether the driver's documents may be shown, and where they are.
 */
public class OrderDriverInfoBean {
    public boolean showCertificate;
    public boolean hasSend;
    public DriverPicTypeBean driverCertificate;
}
