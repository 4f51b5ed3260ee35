/*
 * Fetches the bids on one cargo through the BaseFreightTask flow: execute sends the messageId
 * param to the bids path on UOMS_2, and the reply reaches onSucceed as a list of BidIntentBean,
 * with login and a progress dialog inherited.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.BidIntentBean;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads the drivers who quoted for, or showed intent in, a cargo. Params: messageId.
 */
public class BidIntentTask extends BaseFreightTask<List<BidIntentBean>> {

    public BidIntentTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<List<BidIntentBean>>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/cargo/bids";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }
}
