/*
 * Creates a freight order on the UOMS service for a logged-in user and parses the reply into
 * PayFreightInfo. Nothing is sent on construction, and the progress setting is left at the base
 * class's default.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PayFreightInfo;

import java.lang.reflect.Type;

public class CreateFreightOrderRequest extends BaseHttpRequest<PayFreightInfo> {
    public CreateFreightOrderRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/create-freight-order";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return PayFreightInfo.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }
}
