/*
 * Serializable so a whole waybill can travel as an Intent extra, as the start methods of
 * CreditActivity and CancelOrderActivity pass it. It carries status, route ids, contacts, cargo,
 * payments, contracts and carrier fields exactly as received.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A waybill as its detail screen shows it.
 */
public class OrderDetailBean implements Serializable {
    /**
     * Raw status text; OrderStatusEnum.fromType maps it and returns null for values it does not
     * know.
     */
    public String status;
    public String source;
    public int hung;
    public String hungStatus;
    public String waybillNo;
    public long createTime;
    public long timeout;
    public List<ContractResultInfo> contractResultDTOList;
    public List<String> receivedAttachs;
    public String paymentAmount;
    public List<PaymentListBean> paymentList;
    public long fromCountyId;
    public long fromCityId;
    public long fromProvinceId;
    public long toCountyId;
    public long toCityId;
    public long toProvinceId;
    public List<CargoBean> cargoDetailList;
    public String remark;
    public String shipperEvaluateNo;
    /**
     * Read by CreditActivity.start as the driver's user id.
     */
    public long carrierId;
    public long companyId;
    public String companyName;
    public String carrierRefId;
    public String matchType;
    public String fromContactName;
    public String fromContactPhoneno;
    public String fromFullAddress;
    public String toContactName;
    public String toContactPhoneno;
    public String toFullAddress;
    public String carrierName;
    public String carrierPlateNumber;
    public String carrierHeadUrl;
    public String carrierPhone;
    /**
     * Integer rather than int, so it can be null when absent; unboxing a null into an int throws.
     */
    public Integer vipType;
}
