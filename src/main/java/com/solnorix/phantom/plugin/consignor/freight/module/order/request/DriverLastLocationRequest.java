/*
 * Describes the call for a driver's last location on the UOMS service. The response is parsed into
 * OrderLocalBean and login is required.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderLocalBean;

import java.lang.reflect.Type;

public class DriverLastLocationRequest extends BaseHttpRequest<OrderLocalBean> {
    public DriverLastLocationRequest(Activity activity) {
        super(activity);
    }

    /**
     * OrderDriverLocationRequest parses into the same OrderLocalBean but uses a different path and
     * the UOMS_2 service.
     */
    @Override
    public Type getResponseType() {
        return OrderLocalBean.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/getDriverLastLocation";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    /**
     * Returns false so this request does not show progress.
     */
    @Override
    protected boolean isProgressEnabled() {
        return false;
    }
}
