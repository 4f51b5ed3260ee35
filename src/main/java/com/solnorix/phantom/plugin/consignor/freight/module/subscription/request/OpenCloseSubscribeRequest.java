/*
 * Switches subscription pushes on or off through the open-or-close endpoint, with login required,
 * no progress indicator and a plain String response. It has no Activity constructor;
 * NotifySettings sends it an enable flag of 1 or 0.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.request;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class OpenCloseSubscribeRequest extends BaseHttpRequest<String> {

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.SUBSCRIBE;
    }

    @Override
    protected boolean isProgressEnabled() {
        return false;
    }

    @Override
    public String getBaseUrl() {
        return "/subscription/mobile/open-or-close";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return String.class;
    }

}
