/*
 * Sets up a UOMS_2 call that needs login, goes to the reject-carrier-modify waybill path, and
 * returns no data. RejectCarrierTerminateRequest differs from it only in path.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class RejectCarrierModifyRequest extends BaseHttpRequest<Void> {

    public RejectCarrierModifyRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // As a Void request, its result value can only be null.
        return Void.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/reject-carrier-modify";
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
