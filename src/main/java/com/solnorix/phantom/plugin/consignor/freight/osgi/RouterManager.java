package com.solnorix.phantom.plugin.consignor.freight.osgi;

import com.solnorix.utils.AppContext;

/**
 * Opens a route URL where no screen is at hand.
 */
public class RouterManager {

    public static void openUrl(String url) {
        Navigator.open(AppContext.getContext(), url);
    }
}
