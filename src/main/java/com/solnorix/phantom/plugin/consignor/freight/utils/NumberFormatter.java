/*
 * Trims trailing fractional zeros from a numeric string, so "9.30" becomes "9.3" and "9.00"
 * becomes "9".
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.text.TextUtils;

public final class NumberFormatter {

    /**
     * 去掉像9.30无效小数位
     *
     * @param value 数值
     * @return 字符串
     */
    public static String stripTrailingZeros(String value) {
        if (!TextUtils.isEmpty(value)) {
            //有小数点
            if (value.indexOf(".") > 0) {
                value = value.replaceAll("0+?$", "");
                value = value.replaceAll("[.]$", "");
            }
        }
        return value;
    }
}
