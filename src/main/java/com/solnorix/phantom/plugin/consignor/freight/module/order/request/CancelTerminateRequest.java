/*
 * Sets up a waybill call on UOMS_2 that needs login and returns no data. TerminateWaybillRequest,
 * AdoptCarrierTerminateRequest and RejectCarrierTerminateRequest have the same settings and differ
 * from it only in path.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class CancelTerminateRequest extends BaseHttpRequest<Void> {

    public CancelTerminateRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // A Void result can hold only null.
        return Void.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/cancel-terminate";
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
