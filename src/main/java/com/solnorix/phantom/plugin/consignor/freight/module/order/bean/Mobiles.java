package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * The mobile numbers of a driver.
 */
public class Mobiles implements Serializable {
    public String mobile;
    public String mobile1;
    public String mobile2;
    public String mobile3;
}
