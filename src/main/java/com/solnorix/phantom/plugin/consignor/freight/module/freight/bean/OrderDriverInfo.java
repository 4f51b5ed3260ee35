/*
 * Holds the driver who took the cargo as text fields, and is Serializable so the object can be
 * passed on whole.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

import java.io.Serializable;

/**
 * The driver who took the consignor's cargo.
 */
public class OrderDriverInfo implements Serializable {
    public String driverName;
    public String driverPlateNo;
    public String driverMobile;
    public String driverHeadUrl;
    public String vehicleLength;
    public String vehicleType;
}
