/*
 * Serializable description of one phone call on an order: number dialled, a type code, callee user
 * id and order number.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * A call to report.
 */
public class CallReportParamBean implements Serializable {
    public String calledPhoneNo;
    public int type;
    public long calledUserId;
    public String orderNo;
}
