/*
 * Cancels an order whose freight has been paid, through the UOMS service, and expects no response
 * body. It requires login, and construction only binds the activity, so the caller adds the
 * parameters and sends the request.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class FreightPaidCancelRequest extends BaseHttpRequest<Void> {
    public FreightPaidCancelRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/m/v3/consignor/freight-paid-cancel-order";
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
