package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Whether a driver's location is open.
 */
public class VehicleOpenInfo {
    public boolean opened;
    public long vehicleId;
    public String mobile;
    public long userId;
}
