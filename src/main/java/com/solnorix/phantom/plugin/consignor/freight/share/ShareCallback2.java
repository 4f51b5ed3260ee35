package com.solnorix.phantom.plugin.consignor.freight.share;

/**
 * The outcome of one share.
 */
public abstract class ShareCallback2 {

    public void onSuccess() {
    }

    public void onError() {
    }

    public void onCancel() {
    }
}
