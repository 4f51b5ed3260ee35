/*
 * Holds one trade order as the detail screen reads it: plain public fields, most with a getter,
 * plus a nested driver record. The getters add no logic and return the stored value unchanged, so
 * reading a field directly gives the same result. Being Serializable, the whole object, driver
 * record included, can be written out by Java serialization only while every field type it holds
 * stays serializable as well.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A trade (vouch) order as its detail screen shows it.
 */
public class TradeDetailInfo implements Serializable {
    public String orderNo;
    public String orderStatus;
    /**
     * From orderMode through orderType the fields have no getter, so code reading them goes
     * through the public field.
     */
    public String orderMode;
    public PaymentInfo payments;
    public boolean securityAgreement;
    public boolean appealCompRefundAvail;
    public boolean hasRefunded;
    public long restPayTime;
    public String truckType;
    public String truckLNames;
    public String ltlCargo;
    public int orderType;
    public int pattern;
    public int arrivalType;
    public DriverInfo driverInfo;
    public long createTime;
    public double infoFee;
    public String remark;
    public List<OrderRefundRecord> orderRefundRecords;
    public String driverPlateNo;
    /**
     * fromId is a long while toId is a String, so the two ends are not stored the same way and
     * cannot be compared directly.
     */
    public long fromId;
    public String toId;
    public String departure;
    public String destination;
    public String cargoType;
    public String cargoTruckLengh;
    public String cargoWeight;
    public String evaluationCode;
    public int creatorType;
    public boolean joinCar;
    public boolean commented;
    public boolean commentExpire;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getPattern() {
        return pattern;
    }

    /**
     * 0: refund at once after a confirmation, 1: ask the reason on the refund screen.
     */
    public int getArrivalType() {
        return arrivalType;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getInfoFee() {
        return infoFee;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Hands out the stored list itself, not a copy, so a caller that changes it changes this order
     * too.
     */
    public List<OrderRefundRecord> getOrderRefundRecords() {
        return orderRefundRecords;
    }

    public String getDriverPlateNo() {
        return driverPlateNo;
    }

    public long getFromId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }

    public String getDeparture() {
        return departure;
    }

    public String getDestination() {
        return destination;
    }

    public String getCargoType() {
        return cargoType;
    }

    public String getCargoTruckLengh() {
        return cargoTruckLengh;
    }

    public String getCargoWeight() {
        return cargoWeight;
    }

    public String getEvaluationCode() {
        return evaluationCode;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public boolean isJoinCar() {
        return joinCar;
    }

    public boolean isCommented() {
        return commented;
    }

    public boolean isCommentExpire() {
        return commentExpire;
    }

    /**
     * Has to be Serializable because TradeDetailInfo holds it in a field; otherwise serializing
     * the order would fail.
     */
    public static class DriverInfo implements Serializable {
        public long userId;
        public String name;
        public String figure;
        public String mobile;
        public String mobile1;
        public String mobile2;
        public String mobile3;
        public String icNo;
        public String vehicleLength;
        public String vehicleType;
        /**
         * Boxed, so it can be null where the primitive fields default to zero; unlike the other
         * driver fields it has no getter.
         */
        public Integer vipType;

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getFigure() {
            return figure;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobile1() {
            return mobile1;
        }

        public String getMobile2() {
            return mobile2;
        }

        public String getMobile3() {
            return mobile3;
        }

        public String getIcNo() {
            return icNo;
        }

        public String getVehicleLength() {
            return vehicleLength;
        }

        public String getVehicleType() {
            return vehicleType;
        }
    }
}
