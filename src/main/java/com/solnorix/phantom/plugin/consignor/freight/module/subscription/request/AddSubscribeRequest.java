/*
 * Creates a subscription through the subscription service's post endpoint, which requires login,
 * and parses the response as a SubscribeNumModel. Its parameters come from the caller's send call,
 * as in SubscriptionNavigator.createRoute.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.SubscribeNumModel;

import java.lang.reflect.Type;

public class AddSubscribeRequest extends BaseHttpRequest<SubscribeNumModel> {

    public AddSubscribeRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        return "/subscription/mobile/post";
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
        return SubscribeNumModel.class;
    }
}
