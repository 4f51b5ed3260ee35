package com.solnorix.phantom.plugin.consignor.freight.onlineconfig;

import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;

/**
 * Online switches: a config value "1", "true" or "on" turns a switch on, "0", "false" or "off"
 * turns it off; without a value the default holds.
 */
public class OnlineConfigManager {

    public static boolean isSwitchOn(String key, Switch defaultValue) {
        String value = ConfigManager.getString(key, defaultValue.name()).trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value) || Switch.ON.name().equalsIgnoreCase(value);
    }
}
