/*
 * Describes a login-only order cancellation on the UOMS service that expects no response body,
 * parsed as Void. Construction only binds the activity, and the caller adds parameters and sends
 * the request through the base class.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class CancelOrderRequest extends BaseHttpRequest<Void> {

    public CancelOrderRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/m/v2/consignor/cancel-order";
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
        return Void.class;
    }
}
