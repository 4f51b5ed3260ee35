package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
     * Opens a page of this plugin and waits for its result.
     */
    public static void openForResult(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }
}
