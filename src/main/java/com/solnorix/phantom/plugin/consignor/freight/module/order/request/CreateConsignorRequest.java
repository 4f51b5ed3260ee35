/*
 * Sets up a UOMS call that needs login, goes to the v3 consignor create path, and returns a single
 * String.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class CreateConsignorRequest extends BaseHttpRequest<String> {
    public CreateConsignorRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // A plain class literal is enough because String is not generic, so no TypeToken is
        // needed.
        return String.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/v3/create";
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
