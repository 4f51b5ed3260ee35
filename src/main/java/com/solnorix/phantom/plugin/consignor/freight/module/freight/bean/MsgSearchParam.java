/*
 * Holds the find-freight search as mutable state. Both Region objects are created up front, so
 * callers can fill them without null checks. Alongside them sit the chosen length and type labels,
 * the carload mode and a set of numeric ids and conditions. The ids go in and out only through
 * plain setters and getters that do no checking, so keeping -1 for "not chosen" is up to each
 * caller.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

import com.solnorix.host.region.Region;

/**
 * The find-freight search: origin and destination regions with their province/city/county ids,
 * and the vehicle conditions. -1 means "not chosen" for every id and condition.
 */
public class MsgSearchParam {
    /**
     * Created with the search rather than left null, so a fresh search always has an empty origin
     * and destination to fill.
     */
    public Region fromRegion = new Region();
    public Region toRegion = new Region();
    public String mCurrentLengthName;
    public String mCurrentTypeName;
    /** -1 unlimited, 0 full car, 1 less than carload, 2 the stored custom value. */
    public int mCarload = -1;
    private int length = -1;
    private int type = -1;
    private int status = -1;
    private long fpid = -1;
    private long fcid = -1;
    private long fcntid = -1;
    private long pid = -1;
    private long cid = -1;
    private long tcntid = -1;
    /**
     * Unlike the numeric fields, it starts as an empty string, so "not chosen" here is "" rather
     * than -1.
     */
    private String toCityIds = "";

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getFpid() {
        return fpid;
    }

    public void setFpid(long fpid) {
        this.fpid = fpid;
    }

    public long getFcid() {
        return fcid;
    }

    public void setFcid(long fcid) {
        this.fcid = fcid;
    }

    public long getFcntid() {
        return fcntid;
    }

    public void setFcntid(long fcntid) {
        this.fcntid = fcntid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setTcntid(long tcntid) {
        this.tcntid = tcntid;
    }

    public String getToCityIds() {
        return toCityIds;
    }

    public void setToCityIds(String toCityIds) {
        this.toCityIds = toCityIds;
    }
}
