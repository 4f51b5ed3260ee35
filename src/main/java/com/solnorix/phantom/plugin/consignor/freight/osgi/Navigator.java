package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.app.Activity;
import android.content.Context;

import com.solnorix.host.router.RouterService;
import com.solnorix.phantom.communication.CommunicationServiceManager;

/**
 * Opens the page a route URL names (e.g. "wlqq://activity/input_order_fee?...") through the host's
 * router.
 */
public class Navigator {

    public static void open(Context context, String url) {
        RouterService router = CommunicationServiceManager.getService("RouterService", RouterService.class);
        if (router != null) {
            router.open(context instanceof Activity ? (Activity) context : null, url, null);
        }
    }

    /**
     * Opens the page a route URL names, of this plugin or of the host, and waits for its result.
     */
    public static void openForResult(Activity activity, String url, int requestCode) {
        RouterService router = CommunicationServiceManager.getService("RouterService", RouterService.class);
        if (router != null) {
            router.openForResult(activity, url, requestCode);
        }
    }
}
