/*
 * Sets up a UOMS_2 call that needs login, goes to the reject-carrier-terminate waybill path, and
 * returns no data. AdoptCarrierTerminateRequest differs from it only in path.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class RejectCarrierTerminateRequest extends BaseHttpRequest<Void> {

    public RejectCarrierTerminateRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // Void.class mirrors the type argument, so there is no payload to read.
        return Void.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/reject-carrier-terminate";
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
