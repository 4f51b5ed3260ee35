package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * The fee parts of a waybill being edited.
 */
public class EditingOrderFeeBean {
    public String prePayEtc;
    public String prePayCash;
    public String prePayOil;
    public String toPay;
    public String receiptPay;
    public String bizId;
}
