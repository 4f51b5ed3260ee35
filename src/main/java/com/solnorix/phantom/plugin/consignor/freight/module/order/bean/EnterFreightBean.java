/*
 * Serializable texts of that push, all strings: title, both route ends, driver name and plate,
 * button text, route and head picture URLs, and push types.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * Push of a driver who took a load.
 */
public class EnterFreightBean implements Serializable {
    public String title;
    public String fromAddress;
    public String toAddress;
    public String driverName;
    public String plateNumber;
    public String button;
    public String routeUrl;
    public String pushTypes;
    public String headUrl;
}
