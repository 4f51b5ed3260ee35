package com.solnorix.phantom.plugin.consignor.freight.share;

/**
 * The platform chooser: it was shown, a platform was picked, or it closed without a pick.
 */
public abstract class ShareCallback {

    public void onStart() {
    }

    public abstract void onPlatformSelected(SharePlatform platform);

    public void onDismiss() {
    }
}
