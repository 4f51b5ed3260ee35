/*
 * Carries one waybill's dispatch cargo as the loader package's CargoDetailLoader decodes it from
 * the schedule cargo endpoint. It holds the origin and destination ids, the posting company, the
 * truck asked for and the per-item cargo rows.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

import java.util.List;

/**
 * A waybill's cargo offered for vehicle dispatch ("调车").
 */
public class CargoForScheduleBean {
    public long createTime;
    public long fromCountyId;
    public long fromCityId;
    public long fromProvinceId;
    public long toCountyId;
    public long toCityId;
    public long toProvinceId;
    public long companyId;
    public int companyDomainId;
    public String companyUserName;
    public String companyPhone;
    /** Comma-separated lengths in metres. */
    public String truckLength;
    public String truckType;
    public String remark;
    public List<CargoDetailListBean> cargoDetailList;

    /**
     * One item of the waybill's cargo. Its amounts are kept as the text the server sends.
     */
    public static class CargoDetailListBean {
        public String name;
        public String number;
        public String volume;
        public String weight;
        public boolean isBold;
    }
}
