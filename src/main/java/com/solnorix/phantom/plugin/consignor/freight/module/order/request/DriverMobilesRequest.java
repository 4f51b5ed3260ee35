/*
 * Requests driver mobile numbers for a consignor from the LOC_2 service and parses them into
 * VehiclePhoneMode while a progress indicator is shown. It requires login and sends nothing
 * itself, so the caller provides the parameters and starts the call through the base class.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VehiclePhoneMode;

import java.lang.reflect.Type;

public class DriverMobilesRequest extends BaseHttpRequest<VehiclePhoneMode> {
    public DriverMobilesRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/v1/mobile/consignor-req-driver-mobiles.do";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return VehiclePhoneMode.class;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.LOC_2;
    }
}
