/*
 * Serializable payment with type, method and status as raw strings and the payable amount as a
 * float.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * One payment of a waybill.
 */
public class PaymentListBean implements Serializable {
    public String paymentType;
    public String paymentMethod;
    public String status;
    public float payableAmount;
}
