/*
 * Sets up a waybill call on UOMS_2 that needs login and returns no data. Its path sits under
 * /m/c/waybill/ beside those of ModifyQueryRequest, ModifyWaybillRequest and
 * RejectCarrierModifyRequest.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class CancelModifyRequest extends BaseHttpRequest<Void> {

    public CancelModifyRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // Void.class agrees with the Void type argument, so any result value is null.
        return Void.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/cancel-modify";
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
