/*
 * Formats values for display, replacing missing or non-positive ones with "-".
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import android.text.TextUtils;

public final class DisplayValues {
    public static String orDash(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * Text that fails to parse leaves num at 0 and shows "-". So do "0" and "-3", while "12.5"
     * comes back unchanged.
     */
    public static String orDashIfZero(String value) {
        if (TextUtils.isEmpty(value)) {
            return "-";
        }

        double num = 0;
        try {
            num = Double.parseDouble(value);
        } catch (Exception ignored) {
        }
        if (num <= 0) {
            return "-";
        }
        return value;
    }
}
