/*
 * Holds one freight-payment coupon as plain public fields with no logic; amounts such as price and
 * limitAmount are strings, while the begin, end and consume times are longs.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * A coupon for a freight payment.
 */
public class TransFeeCouponItem implements Serializable {
    public String couponId;
    public String actionineId;
    public String price;
    public String priceText;
    public String limitAmount;
    public long endTime;
    public long beginTime;
    public long consumeTime;
    public String couponCanBack;
    public String couponDesc;
    public String couponWeek;
    public String desc;
    public String limitDate;
    public String name;
    public long useScene;
    public String useLimit;
    public int status;
    public String suiteTime;
}
