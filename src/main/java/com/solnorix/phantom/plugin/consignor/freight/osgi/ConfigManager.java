package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.text.TextUtils;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;

/**
 * The host's online configuration.
 */
public class ConfigManager {

    /**
     * The value configured for the key, or defaultValue when the host has none.
     */
    public static String getString(String key, String defaultValue) {
        IService service = CommunicationServiceManager.getService("ConfigurationService");
        try {
            Object value = service == null ? null : service.call("getConfig", key);
            return value instanceof String && !TextUtils.isEmpty((String) value) ? (String) value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
