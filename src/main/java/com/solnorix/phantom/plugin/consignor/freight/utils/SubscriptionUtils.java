package com.solnorix.phantom.plugin.consignor.freight.utils;

import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.SubscribeNumModel;

import java.util.Iterator;
import java.util.List;

/**
 * Cleans subscription lists from the server.
 */
public class SubscriptionUtils {

    /**
     * Drops null entries and counts a negative message count as 0.
     */
    public static void sanitize(List<SubscribeNumModel> subscriptions) {
        Iterator<SubscribeNumModel> it = subscriptions.iterator();
        while (it.hasNext()) {
            SubscribeNumModel model = it.next();
            if (model == null) {
                it.remove();
            } else if (model.subscribeMsgCount < 0) {
                model.subscribeMsgCount = 0;
            }
        }
    }
}
