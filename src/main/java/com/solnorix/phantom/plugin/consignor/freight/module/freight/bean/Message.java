package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

import java.io.Serializable;

/**
 * A cargo message of a list (find-freight and route subscriptions), as the server sends it.
 */
public class Message implements Serializable {
    public long id;
    /** The original message of a re-sent one; 0 when none. */
    public long orgId;
    public long userId;
    public int domainId;
    public long departurePlaceId;
    /** One region id, or several separated by commas. */
    public String destinationPlaceId;
    public String userDisplayName;
    public String attachmentFolderUrl;
    /** 0 = a verified user. */
    public int userSource;
    public long registerTime;
    public long createTime;
    public int msgCount;
    public String goodsType;
    public String goodsWeight;
    public String vehicleLength;
    public String vehicleLengthNames;
    public String mVehicleType;
    public String loadRange;
    public String volumeRange;
    public String lessThanCarload;
    public String carryPrice;
    /** Marks the row that was last before a load-more; set on the screen only. */
    public transient boolean isLastPrecision;

    public long getId() {
        return id;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getUid() {
        return userId;
    }

    public int getDomainId() {
        return domainId;
    }

    public long getDeparturePlaceId() {
        return departurePlaceId;
    }

    public String getDestinationPlaceId() {
        return destinationPlaceId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public long getCreateTimes() {
        return createTime;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public String getVehicleLength() {
        return vehicleLength;
    }
}
