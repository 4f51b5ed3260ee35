/*
 * Serializable bundle of a bidding driver's display data, kept entirely as strings: id, head
 * picture URL, level tag, name, plate, truck info and phone.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * A bidding driver, handed to the fee screens.
 */
public class DriverInfoForNewHNBean implements Serializable {
    public String mUserId;
    public String mStrHeaderUrl;
    public String mStrLevelTag;
    public String mStrName;
    public String mStrPlateNumber;
    public String mStrTruckInfo;
    public String mStrDriverTel;
}
