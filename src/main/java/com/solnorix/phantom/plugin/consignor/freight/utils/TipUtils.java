package com.solnorix.phantom.plugin.consignor.freight.utils;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;

/**
 * The customer service contact offered where a case needs a person.
 */
public class TipUtils {

    /**
     * The service phone number (online config "service_phone"); without phoneOnly, the sentence
     * that names it.
     */
    public static String getDefaultTip(boolean phoneOnly) {
        String phone = ConfigManager.getString("service_phone", DrawableUtils.getString(R.string.servers_call));
        return phoneOnly ? phone : DrawableUtils.formatString(R.string.default_service_tip, phone);
    }
}
