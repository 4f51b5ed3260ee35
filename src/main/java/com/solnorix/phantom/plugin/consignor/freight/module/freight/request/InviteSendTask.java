package com.solnorix.phantom.plugin.consignor.freight.module.freight.request;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

/**
 * Sends a cargo message to drivers. Params: msgId, fromAddress, toAddress, userIds (comma-separated). It runs without a progress dialog.
 */
public class InviteSendTask extends BaseHttpRequest<Void> {

    @Override
    public Type getResponseType() {
        return Void.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/cargo/invite-send";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }

    @Override
    protected boolean needsLogin() {
        return true;
    }
}
