/*
 * Builds a "?key=value&..." query string from a map in its iteration order, appending keys and
 * values as they are. A null or empty map gives "".
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import java.util.Map;
import java.util.Set;

public final class QueryStringBuilder {

    public static String buildQueryString(Map<String, String> param) {
        String queryString = "";
        if (param != null && !param.isEmpty()) {
            StringBuffer paramBuffer = new StringBuffer();
            paramBuffer.append('?');
            Set<String> keySet = param.keySet();
            for (String key : keySet) {
                paramBuffer.append(key + "=" + param.get(key) + "&");
            }
            // Removes the trailing "&", so {a=1, b=2} yields "?a=1&b=2".
            paramBuffer.deleteCharAt(paramBuffer.length() - 1);
            queryString = paramBuffer.toString();
        }
        return queryString;
    }
}
