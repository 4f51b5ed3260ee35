/*
 * Puts a dispatch waybill to matching through the schedule match path on UOMS_2; with a Void
 * response type only success or failure matters, so callers act in onSucceed or onError.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.task;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

/**
 * Puts dispatch cargo to matching. Params: waybillMsgId, matchType (BID or INQUIRY).
 */
public class BidRequestTask extends BaseFreightTask<Void> {

    public BidRequestTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return Void.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/schedule/match";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }
}
