package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.util.List;

/**
 * Coupons available for a freight payment.
 */
public class TransFeeCouponInfoBean {
    public String prizeContent;
    public List<TransFeeCouponItem> coupons;
}
