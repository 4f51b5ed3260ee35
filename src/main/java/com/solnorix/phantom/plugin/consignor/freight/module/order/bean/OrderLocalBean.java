package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Last known place of a driver (two endpoints fill different fields).
 */
public class OrderLocalBean {
    public String lastAddress;
    public long lastLocateTime;
    public double lastLat;
    public double lastLng;
    public String address;
    public double lat;
    public double lng;
}
