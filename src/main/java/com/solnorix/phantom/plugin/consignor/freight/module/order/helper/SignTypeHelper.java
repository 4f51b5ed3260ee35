package com.solnorix.phantom.plugin.consignor.freight.module.order.helper;

import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.OrderPattern;

/**
 * The sign type of a vouch order is its order mode, one of the OrderPattern codes "0" to "3".
 */
public final class SignTypeHelper {

    public static boolean isValid(String signType) {
        return OrderPattern.fromType(signType) != null;
    }
}
