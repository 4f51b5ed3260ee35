/*
 * Sets up a UOMS_2 call that needs login, goes to the complaint create path, and returns no data.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class CreateComplaintRequest extends BaseHttpRequest<Void> {

    public CreateComplaintRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // Void.class matches the Void type argument, and the only value a Void can hold is null.
        return Void.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/complaint/create";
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
