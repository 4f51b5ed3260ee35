/*
 * Sets up a UOMS call that needs login and has the progress flag on, targeting the balance
 * create-freight-order path. It picks a v2 or v3 path from a version string given at construction
 * and declares CreateOrderV2ResultBean as its result.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.CreateOrderV2ResultBean;

import java.lang.reflect.Type;

public class CreateBalanceOrderRequest extends BaseHttpRequest<CreateOrderV2ResultBean> {

    /**
     * This field is assigned only in the constructor and is read on each getBaseUrl call, so the
     * chosen path is fixed once the request is built.
     */
    private String apiVersion;

    public CreateBalanceOrderRequest(Activity activity, String apiVersion) {
        super(activity);
        this.apiVersion = apiVersion;
    }

    @Override
    public String getBaseUrl() {
        // versions "1" and "2" use the v2 endpoint, all others v3
        if ("1".equals(apiVersion) || "2".equals(apiVersion)) {
            return "/m/v2/consignor/balance/create-freight-order";
        } else {
            return "/m/v3/consignor/balance/create-freight-order";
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

    /**
     * Returns true here, whereas most requests in this package do not override the flag.
     */
    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
