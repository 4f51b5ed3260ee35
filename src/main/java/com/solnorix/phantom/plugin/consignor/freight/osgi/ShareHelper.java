/*
 * Sends share data to the host's share service and reports the outcome to a callback. The general
 * share turns the data into JSON and calls the service; the cargo variant builds the data from a
 * cargo and shares it without a callback.
 */
package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.app.Activity;

import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.share.ShareCallback2;
import com.solnorix.phantom.plugin.consignor.freight.share.ShareData;
import com.solnorix.phantom.plugin.consignor.freight.share.SharePlatform;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;

/**
 * Shares through the host's share service ("ShareService": call("share", activity, platform name,
 * data JSON) gives true when shared).
 */
public class ShareHelper {

    public static void share(Activity activity, ShareData data, SharePlatform platform, ShareCallback2 callback) {
        IService service = CommunicationServiceManager.getService("ShareService");
        boolean shared;
        try {
            // Only a Boolean true from the service counts as shared; a missing service, any other
            // answer or an exception all become a failure.
            shared = service != null && Boolean.TRUE.equals(
                    service.call("share", activity, platform.name(), JsonUtils.getInstance().toJson(data)));
        } catch (Exception e) {
            shared = false;
        }
        if (callback == null) {
            return;
        }
        // This path calls only onSuccess or onError, never onCancel.
        if (shared) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }

    /**
     * Shares a cargo: its route as title, its description as text.
     */
    public static void share(Activity activity, CargoDetailInfo cargo, SharePlatform platform) {
        if (cargo == null) {
            return;
        }
        ShareData data = new ShareData();
        data.setTitle(ViewUtils.formatDepartAndDestination(cargo.from, cargo.to));
        data.setText(cargo.content);
        data.setImageUrl(cargo.profilePictureUrl);
        // With no callback, the outcome of a cargo share is not reported.
        share(activity, data, platform, null);
    }
}
