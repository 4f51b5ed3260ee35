/*
 * Settles freight on arrival through the UOMS service for a logged-in user, and String serves as
 * both the generic type and the parsed type of the reply. The constructor only binds the activity,
 * so the caller provides the parameters and does the send.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class SettleArriveFreightRequest extends BaseHttpRequest<String> {

    public SettleArriveFreightRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/m/v2/consignor/settle-arrive-freight";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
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
