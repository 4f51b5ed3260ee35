/*
 * Retrieves waybill detail from the UOMS_2 service for a logged-in user and parses it into
 * OrderDetailBean. Its needsLogin override is protected, which gives fewer callers access than the
 * public overrides in most sibling requests. The constructor only binds the activity.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;

import java.lang.reflect.Type;

public class OrderDetailRequest extends BaseHttpRequest<OrderDetailBean> {
    public OrderDetailRequest(Activity context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return OrderDetailBean.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/detail/get";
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
