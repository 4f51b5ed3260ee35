/*
 * Sets up a UOMS call that needs login, goes to the unversioned consignor refund path, and returns
 * no data.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class RefundRequest extends BaseHttpRequest<Void> {

    public RefundRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // Void.class matches the Void type argument, so a result value is always null.
        return Void.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/refund";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
