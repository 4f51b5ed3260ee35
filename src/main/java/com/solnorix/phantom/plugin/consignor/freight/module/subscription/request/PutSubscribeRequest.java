/*
 * Calls the subscription service's put endpoint, which requires login, and parses the reply into
 * the subscription model Result type. SubscriptionNavigator.deleteRoute uses it with a
 * subscriptionId parameter to remove a route.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class PutSubscribeRequest extends BaseHttpRequest<com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.Result> {

    public PutSubscribeRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        return "/subscription/mobile/put";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.SUBSCRIBE;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.Result.class;
    }
}
