/*
 * Sets up a UOMS_2 call that needs login, goes to the company topay path, and returns no data. It
 * matches ReceiptPayRequest in everything but the last path segment.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class ToPayRequest extends BaseHttpRequest<Void> {
    public ToPayRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // The Void result type leaves null as the only possible value.
        return Void.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/company/topay";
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
