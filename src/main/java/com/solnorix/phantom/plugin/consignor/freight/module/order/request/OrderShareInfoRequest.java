/*
 * Gets order share information from the UOMS service for a logged-in user and parses it into
 * OrderShareAllBean.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderShareAllBean;

import java.lang.reflect.Type;

public class OrderShareInfoRequest extends BaseHttpRequest<OrderShareAllBean> {
    /**
     * The constructor is protected, so code outside this package must subclass the request, for
     * instance anonymously, to create one.
     */
    protected OrderShareInfoRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/order-share-info/get";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return OrderShareAllBean.class;
    }
}
