/*
 * Serializable freight, arrival and receipt amounts of a trade order, kept as text, plus int
 * status codes for the freight and arrival payments.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * Freight parts of a trade order.
 */
public class PaymentInfo implements Serializable {
    public String freightAmount;
    public String reachPayAmount;
    public String receiptPayAmount;
    public int reachPayStatus;
    public int freightStatus;
}
