/*
 * One cargo line of a waybill. Every quantity, including number, volume, weight and their ranges,
 * is kept as server text and never parsed here.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * One cargo of a waybill.
 */
public class CargoBean implements Serializable {
    public String name;
    public String number;
    public String volume;
    public String volumeRange;
    public String weight;
    public String weightRange;
}
