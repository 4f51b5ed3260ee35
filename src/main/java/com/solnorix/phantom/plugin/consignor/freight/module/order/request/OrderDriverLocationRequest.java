/*
 * Describes the driver-location call on the UOMS_2 service. The response is parsed into
 * OrderLocalBean, login is required, and progress display is turned off.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderLocalBean;

import java.lang.reflect.Type;

public class OrderDriverLocationRequest extends BaseHttpRequest<OrderLocalBean> {

    /**
     * The Activity is passed to the base request, which handles sending and delivering results.
     */
    public OrderDriverLocationRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return OrderLocalBean.class;
    }

    /**
     * This is a different endpoint from DriverLastLocationRequest, even though both return
     * OrderLocalBean.
     */
    @Override
    public String getBaseUrl() {
        return "/m/c/get/driver/location";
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
        return false;
    }
}
