package com.solnorix.phantom.plugin.consignor.freight.module.cs.util;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.Navigator;
import com.solnorix.utils.AppContext;

/**
 * Opens the host's customer-service chat, and gives the customer-service phone number.
 */
public final class CsChatLauncher {

    private CsChatLauncher() {
    }

    /**
     * The query of the chat route: who asks, and whether the chat starts from a cargo.
     */
    public static String buildParams(boolean fromCargo) {
        return "role=consignor&scene=" + (fromCargo ? "cargo" : "order");
    }

    public static void launch(Activity activity, String params) {
        Navigator.open(activity, activity.getString(R.string.route_cs_chat) + "?" + params);
    }

    /**
     * The configured customer-service number, else the bundled one. The same line serves the cargo
     * and the order scenes, so fromCargo does not change it.
     */
    public static String getServicePhone(boolean fromCargo) {
        return ConfigManager.getString("CustomerServiceTel", AppContext.getContext().getString(R.string.servers_call));
    }
}
