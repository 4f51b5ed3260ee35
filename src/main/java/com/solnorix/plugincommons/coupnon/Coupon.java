/*
 * Holds a coupon's fields, each set through a setter that stores the value unchecked; until set,
 * text fields and price are null and number fields are 0. Because it is Serializable, Java
 * serialization writes the whole object, price included, since every field is non-transient and of
 * a serializable type.
 */
package com.solnorix.plugincommons.coupnon;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A coupon handed to the wallet with a payment.
 */
public class Coupon implements Serializable {
    private String actionineId;
    private long beginTime;
    private long consumeTime;
    private String couponCanBack;
    private String couponDesc;
    private String couponId;
    private String couponWeek;
    private String desc;
    private long endTime;
    private String limitDate;
    private String name;
    /**
     * BigDecimal keeps the amount as an exact decimal, with no binary floating-point rounding.
     */
    private BigDecimal price;
    private int useScene;
    private String useLimit;
    private int status;
    private String suiteTime;

    public void setActionineId(String actionineId) {
        this.actionineId = actionineId;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setConsumeTime(long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public void setCouponCanBack(String couponCanBack) {
        this.couponCanBack = couponCanBack;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponWeek(String couponWeek) {
        this.couponWeek = couponWeek;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLimitDate(String limitDate) {
        this.limitDate = limitDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(BigDecimal price) {
        // BigDecimal is immutable, so the stored amount cannot change through the caller's
        // reference.
        this.price = price;
    }

    public void setUseScene(int useScene) {
        this.useScene = useScene;
    }

    public void setUseLimit(String useLimit) {
        this.useLimit = useLimit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuiteTime(String suiteTime) {
        this.suiteTime = suiteTime;
    }
}
