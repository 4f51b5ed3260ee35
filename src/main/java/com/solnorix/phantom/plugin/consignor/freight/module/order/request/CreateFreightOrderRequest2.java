/*
 * Sets up a UOMS call that needs login and has the progress flag on, returning
 * CreateOrderV2ResultBean. It mirrors CreateBalanceOrderRequest, including the version switch, but
 * its paths have no balance segment.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.CreateOrderV2ResultBean;

import java.lang.reflect.Type;

public class CreateFreightOrderRequest2 extends BaseHttpRequest<CreateOrderV2ResultBean> {

    /**
     * This field is fixed at construction and consulted on every getBaseUrl call.
     */
    private String apiVersion;

    public CreateFreightOrderRequest2(Activity activity, String apiVersion) {
        super(activity);
        this.apiVersion = apiVersion;
    }

    @Override
    public String getBaseUrl() {
        // versions "1" and "2" use the v2 endpoint, all others v3
        if ("1".equals(apiVersion) || "2".equals(apiVersion)) {
            return "/m/v2/consignor/create-freight-order";
        } else {
            return "/m/v3/consignor/create-freight-order";
        }
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return CreateOrderV2ResultBean.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
