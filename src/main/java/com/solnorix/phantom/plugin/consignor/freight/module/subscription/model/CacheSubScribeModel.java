package com.solnorix.phantom.plugin.consignor.freight.module.subscription.model;

import java.util.Map;

/**
 * The unread counts already seen, per route name, as saved in the preferences.
 */
public class CacheSubScribeModel {
    public Map<String, SubscribeNumModel> cacheSubDatas;
    public long lastUpdateTime;
}
