/*
 * Carries one order of the order lists as public fields; being Serializable it can be handed whole
 * between screens. Money amounts such as paymentAmount, infoFee, arrivePay and receiptPay are
 * strings, so any sum needs parsing first. Only the last four flags have getters, each returning
 * its field unchanged.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * One order of the order lists; travels between the list, pay and appraise screens.
 */
public class VouchOrderVO implements Serializable {
    public String orderNo;
    public String waybillMessageId;
    public String orderStatus;
    public String orderMode;
    public String hung;
    public String hungStatus;
    public String paymentAmount;
    public String onlinePaymentAmount;
    public String infoFee;
    public String arrivePay;
    public String receiptPay;
    public String freightStatus;
    public String driverPhone;
    public String departure;
    public String destination;
    public long fromId;
    public String toId;
    public String cargoName;
    public String cargoType;
    public String cargoInfo;
    public long createTime;
    public long driverId;
    public int driverDomainId;
    /**
     * Mobiles must be serializable too, or writing this order out fails.
     */
    public Mobiles mobiles;
    public String driverName;
    public String driverPlateNo;
    /**
     * Boxed, so it may be null where the primitive fields default to zero or false.
     */
    public Integer vipType;
    public int creatorType;
    public String driverHeadUrl;
    public boolean joinCar;
    public boolean commented;
    public boolean commentExpire;
    public boolean waybillNew;
    public boolean infoDepartment;
    public boolean bid;
    public boolean supportOnlinePay;

    /**
     * A waybill of the new kind, opened in the waybill detail screen.
     */
    public boolean isWaybillNew() {
        return waybillNew;
    }

    public boolean isInfoDepartment() {
        return infoDepartment;
    }

    public boolean isBid() {
        return bid;
    }

    public boolean isSupportOnlinePay() {
        return supportOnlinePay;
    }
}
