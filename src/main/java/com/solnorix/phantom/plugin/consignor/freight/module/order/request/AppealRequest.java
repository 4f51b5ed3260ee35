/*
 * Describes a login-only appeal call on the UOMS service that expects no response body, so Void is
 * both its generic type and its parsed type. Nothing is sent on construction, and callers start
 * the request through the base class.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class AppealRequest extends BaseHttpRequest<Void> {
    public AppealRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/m/v3/consignor/appeal";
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
