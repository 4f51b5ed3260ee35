/*
 * Maps appraisal key strings to their constants by exact, case-sensitive match, so a parsed name
 * can be turned back into a constant.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

public enum AppraiseKey {
    GMB_CONSIGNOR_GOOD("gmb_consignor_good"),
    GMB_CONSIGNOR_MIDDLE("gmb_consignor_middle"),
    GMB_CONSIGNOR_BAD("gmb_consignor_bad");

    private String mName;

    AppraiseKey(String name) {
        this.mName = name;
    }

    public static AppraiseKey fromName(String name) {
        for (AppraiseKey appraiseKey : values()) {
            if (appraiseKey.mName.equals(name)) {
                return appraiseKey;
            }
        }
        // A null, empty or unmatched name, such as "gmb_consignor_Bad", falls back to the good
        // appraisal.
        return GMB_CONSIGNOR_GOOD;
    }
}
