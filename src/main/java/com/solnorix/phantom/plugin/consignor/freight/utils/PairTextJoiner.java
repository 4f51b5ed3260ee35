package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.text.TextUtils;

/**
 * Joins the parts of a region name ("浙江" + "杭州") into one text, skipping empty parts.
 */
public class PairTextJoiner {

    public static String join(String[] parts) {
        StringBuilder text = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    text.append(part);
                }
            }
        }
        return text.toString();
    }
}
