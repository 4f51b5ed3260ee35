/*
 * Supplies BaseHttpRequest with what one logged-in lookup of a driver needs: the
 * driver-intent-info path on the LOC_2 service, and a reply parsed as a single DriverIntentInfo
 * object rather than a list.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.DriverIntentInfo;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

/**
 * Loads the driver shown on the invite-to-pay page. Params: driverId. A failure is shown to the user as a toast.
 */
public class DriverIntentCallback extends BaseHttpRequest<DriverIntentInfo> {

    public DriverIntentCallback(Activity activity) {
        super(activity);
    }

    /**
     * Returning true asks BaseHttpRequest to toast failures, which DriverListRequest and
     * VehicleListRequest do not override and so keep the default.
     */
    @Override
    public boolean shouldShowErrorToast() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return DriverIntentInfo.class;
    }

    @Override
    public String getBaseUrl() {
        return "/v1/mobile/driver-intent-info.do";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.LOC_2;
    }

    @Override
    protected boolean needsLogin() {
        return true;
    }
}
