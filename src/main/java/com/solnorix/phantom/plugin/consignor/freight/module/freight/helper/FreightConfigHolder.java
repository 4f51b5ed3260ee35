/*
 * Forwards each call straight to FreightTextUtils and keeps nothing itself, so every read reflects
 * what FreightTextUtils holds at that moment.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import com.solnorix.phantom.plugin.consignor.freight.module.account.PostOnlineConfig;
import com.solnorix.phantom.plugin.consignor.freight.utils.FreightTextUtils;

/**
 * The cargo posting config and the length/type labels, read from FreightTextUtils.
 */
public final class FreightConfigHolder {

    private FreightConfigHolder() {
    }

    public static PostOnlineConfig getConfig() {
        return FreightTextUtils.getPostOnlineConfig();
    }

    public static String getLengthText(String length) {
        return FreightTextUtils.getLengthText(length);
    }

    public static String getTypeText(String type) {
        return FreightTextUtils.getTypeText(type);
    }

    /**
     * Calls the same FreightTextUtils.getTypeText as getTypeText, so the two always return the
     * same label for the same input.
     */
    public static String getTruckTypeName(String truckType) {
        return FreightTextUtils.getTypeText(truckType);
    }
}
