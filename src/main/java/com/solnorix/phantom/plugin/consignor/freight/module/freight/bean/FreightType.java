package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

/**
 * The kind of a cargo message, which chooses its detail page. The server sends no kind, so it is
 * decided from the fields the pages read:
 * <ul>
 * <li>PL_3: dataCategory 5, a mixed (third-party logistics) cargo with its otherCargo rows;</li>
 * <li>HHN: freightOnlinePayment &gt; 0, a cargo whose freight is paid online through a waybill, so
 * the carrier is chosen through the new order flow;</li>
 * <li>XXF: dataCategory -1 or 4, a single cargo for which the consignor collects an info fee;</li>
 * <li>DEFAULT: anything else, and a null cargo.</li>
 * </ul>
 */
public enum FreightType {
    XXF, HHN, PL_3, DEFAULT;

    public static FreightType getFreightType(CargoDetailInfo info) {
        if (info == null) {
            return DEFAULT;
        }
        if (info.dataCategory == 5) {
            return PL_3;
        }
        if (info.freightOnlinePayment > 0) {
            return HHN;
        }
        if (info.dataCategory == -1 || info.dataCategory == 4) {
            return XXF;
        }
        return DEFAULT;
    }
}
