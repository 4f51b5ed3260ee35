package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

/**
 * A vehicle of the consignor's familiar vehicle yard.
 */
public class BaseVehilceBean {
    public long userId;
    public double vehicleLength;
    public String vehicleType;
    public String driverName;
    public String plateNumber;
    public String userFigure;
    public Integer vipType;

    public long getUserId() {
        return userId;
    }

    public double getVehicleLength() {
        return vehicleLength;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getPlatNmuber() {
        return plateNumber;
    }

    public String getUserFigure() {
        return userFigure;
    }

    public Integer getVipType() {
        return vipType;
    }
}
