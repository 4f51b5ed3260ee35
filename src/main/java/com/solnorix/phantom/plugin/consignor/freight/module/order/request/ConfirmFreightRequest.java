/*
 * Confirms freight on the UOMS_2 service with a progress indicator shown. It chooses between two
 * endpoints by start type and reads the reply as a String.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.NewHNInputFeeActivity;

import java.lang.reflect.Type;

public class ConfirmFreightRequest extends BaseHttpRequest {
    public ConfirmFreightRequest(Activity context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return String.class;
    }

    @Override
    public String getBaseUrl() {
        // Because getStartType returns null, equals gives false and the carrier path is used; only
        // an override that returns "DRIVER" selects confirm-freight.
        return NewHNInputFeeActivity.StartType.DRIVER.name().equals(getStartType()) ? "/m/c/confirm-freight" : "/m/c/confirm-carrier";
    }

    /**
     * Overrides choose the endpoint here and must return the enum constant's name(), because
     * getBaseUrl compares against that exact text.
     */
    public String getStartType() {
        return null;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
