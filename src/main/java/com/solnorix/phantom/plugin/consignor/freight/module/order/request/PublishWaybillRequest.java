/*
 * Sets up a UOMS_2 call that needs login and whose result is a String. Its path begins with /m/d/
 * rather than the /m/c/ prefix used by every other UOMS_2 request here.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class PublishWaybillRequest extends BaseHttpRequest<String> {
    public PublishWaybillRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // String.class fits because String has no type parameters.
        return String.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }

    @Override
    public String getBaseUrl() {
        return "/m/d/waybill/publish";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
