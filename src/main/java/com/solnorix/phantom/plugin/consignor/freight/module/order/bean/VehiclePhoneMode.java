package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.util.List;

/**
 * The numbers a driver may be called at.
 */
public class VehiclePhoneMode {
    public List<String> mobiles;
    public String info;
}
