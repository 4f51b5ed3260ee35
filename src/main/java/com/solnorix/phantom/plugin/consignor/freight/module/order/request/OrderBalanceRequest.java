/*
 * Fetches a waybill information summary from the UOMS_2 service and parses it into
 * OrderBalanceInfo. It requires login and shows no progress indicator, so this call puts no
 * loading dialog on the screen. Nothing is sent until the caller starts the request through the
 * base class.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderBalanceInfo;

import java.lang.reflect.Type;

public class OrderBalanceRequest extends BaseHttpRequest<OrderBalanceInfo> {

    public OrderBalanceRequest(Activity context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return OrderBalanceInfo.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/info-summary";
    }

    @Override
    protected boolean isProgressEnabled() {
        return false;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
