/*
 * Builds the URLs of two pages by adding a query string of stringified parameters to a route read
 * from string resources, then opens them. open goes through RouterManager with the driver id and
 * the familiar-vehicle source code. start goes through Navigator with the user id, domain and send
 * count.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import android.content.Context;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.FamiliarVehicleSource;
import com.solnorix.phantom.plugin.consignor.freight.osgi.Navigator;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.utils.QueryStringBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a driver's page, from which the driver can be added to the familiar vehicles, and a
 * user's (a consignor's) home page.
 */
public final class DriverDetailNavigator {

    /**
     * Only static methods, so no instance is ever made.
     */
    private DriverDetailNavigator() {
    }

    /**
     * driverUserId is sent as driverId and source.source as add_source. A null source throws on
     * the field read before anything opens.
     */
    public static void open(Context context, long driverUserId, FamiliarVehicleSource source) {
        Map<String, String> params = new HashMap<>();
        params.put("driverId", String.valueOf(driverUserId));
        params.put("add_source", String.valueOf(source.source));
        RouterManager.openUrl(context.getString(R.string.url_route_to_driver_info)
                + QueryStringBuilder.buildQueryString(params));
    }

    /**
     * All three values are always sent as decimal text, so a sendCount of 0 goes out as "0" rather
     * than being left out.
     */
    public static void start(Context context, long userId, int domainId, int sendCount) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("domainId", String.valueOf(domainId));
        params.put("sendCount", String.valueOf(sendCount));
        Navigator.open(context, context.getString(R.string.route_user_home)
                + QueryStringBuilder.buildQueryString(params));
    }
}
