package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * A contract signed for a waybill.
 */
public class ContractResultInfo implements Serializable {
    public String contractType;
    public String contractId;
}
