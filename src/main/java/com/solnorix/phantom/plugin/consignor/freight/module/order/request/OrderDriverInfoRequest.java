/*
 * Describes the driver-certificate call on the UOMS service. The response is parsed into
 * OrderDriverInfoBean and login is required.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDriverInfoBean;

import java.lang.reflect.Type;

public class OrderDriverInfoRequest extends BaseHttpRequest<OrderDriverInfoBean> {
    /**
     * isProgressEnabled is not overridden, so the base class's default progress behaviour applies.
     */
    public OrderDriverInfoRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/get/driver-certificate";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return OrderDriverInfoBean.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }
}
