package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Sums decimal values kept as text.
 */
public class ValueSelector {

    /**
     * value + total as plain decimal text; a blank or non-numeric side counts as 0.
     */
    public static String add(String value, String total) {
        return toDecimal(value).add(toDecimal(total)).stripTrailingZeros().toPlainString();
    }

    private static BigDecimal toDecimal(String text) {
        try {
            return TextUtils.isEmpty(text) ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
