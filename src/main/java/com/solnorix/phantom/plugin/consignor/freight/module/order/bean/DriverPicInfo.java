/*
 * Serializable name, URL and description of one document picture. The single constructor sets all
 * three, so there is no no-argument constructor.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * One picture of a driver document.
 */
public class DriverPicInfo implements Serializable {
    public String name;
    public String url;
    public String desc;

    public DriverPicInfo(String name, String url, String desc) {
        this.name = name;
        this.url = url;
        this.desc = desc;
    }
}
