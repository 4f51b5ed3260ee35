/*
 * Holds one cargo message's detail as plain public fields and exposes the part the call chooser
 * and detail pages need through MS2MessageInterface. FreightType.getFreightType reads dataCategory
 * and freightOnlinePayment from it to pick the detail page. dataCategory 5 is tested before the
 * payment flag, so a mixed cargo that is also paid online is still PL_3.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A cargo message's detail, as the server sends it. hasDriver is set by the loader, not sent.
 */
public class CargoDetailInfo implements MS2MessageInterface {
    public long id;
    public long originalMsgId;
    public long userId;
    public int domainId;
    public long fromId;
    public String toIds;
    public boolean hasDriver;
    /** 0 = open. */
    public int state;
    /** 2 = quoted cargo, else intents. */
    public int bidType;
    /** -1 or 4 = single cargo, 5 = mixed cargo with otherCargo. */
    public int dataCategory;
    /**
     * FreightType treats any value above 0 as HHN, but only when dataCategory is not 5. For
     * example, 1 with dataCategory 4 gives HHN, not XXF.
     */
    public int freightOnlinePayment;
    public int highwayDistance;
    public long createTime;
    public int sendCount;
    public String content;
    public String from;
    public String to;
    public String userDisplayName;
    public String contactPerson;
    public String companyName;
    public String profilePictureUrl;
    public String attachmentUrlPrefix;
    public String cargoTypeName;
    public String vehicleLengthName;
    public String vehicleLengthNames;
    public String vehicleTypeName;
    public String load;
    public String loadRange;
    public String volumeRange;
    public String lessThanCarload;
    public String remark;
    public String carryPrice;
    public String creditPoint;
    /**
     * The rows of a mixed cargo, read when dataCategory is 5. Each element is Serializable, which
     * keeps the whole detail serializable.
     */
    public List<OtherCargoInfo> otherCargo;
    public EnterpriseCargoInfoVo enterpriseCargoInfoVo;

    /**
     * The enterprise that posted a third-party logistics cargo.
     */
    public static class EnterpriseCargoInfoVo implements Serializable {
        public String name;
        public String headUrl;
        public String mobile;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public int getDomainId() {
        return domainId;
    }

    /**
     * One region id, or several separated by commas.
     */
    public String getToIds() {
        return toIds;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSendCount() {
        return sendCount;
    }

    @Override
    public String getUserDisplayName() {
        return userDisplayName;
    }

    @Override
    public String getAttachmentFolderUrl() {
        return attachmentUrlPrefix;
    }

    public boolean isStateOpen() {
        return state == 0;
    }
}
