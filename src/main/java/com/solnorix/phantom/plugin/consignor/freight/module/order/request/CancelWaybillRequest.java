/*
 * Cancels a waybill through the UOMS_2 service for a logged-in user and expects no response body.
 * Its needsLogin override is protected rather than public, so only the base class, subclasses or
 * code in the same package can query it.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class CancelWaybillRequest extends BaseHttpRequest<Void> {
    public CancelWaybillRequest(Activity context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return Void.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/cancel";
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
