/*
 * Describes the driver-detail call for BaseHttpRequest. It targets the LOC_2 service, parses the
 * response into DriverDetailInfo, and requires login.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.DriverDetailInfo;

import java.lang.reflect.Type;

public class DriverDetailRequest extends BaseHttpRequest<DriverDetailInfo> {
    /**
     * Progress behaviour is left to the base class, because isProgressEnabled is not overridden
     * here.
     */
    public DriverDetailRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return DriverDetailInfo.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.LOC_2;
    }

    @Override
    public String getBaseUrl() {
        return "/v1/mobile/driver-detail.do";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
