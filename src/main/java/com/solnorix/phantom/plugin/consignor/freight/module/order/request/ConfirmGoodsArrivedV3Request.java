/*
 * Sets up a UOMS call that needs login, goes to the v3 confirm-goods-arrived path, and returns no
 * data.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class ConfirmGoodsArrivedV3Request extends BaseHttpRequest<Void> {
    public ConfirmGoodsArrivedV3Request(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        // The /m/v3/ prefix is the only difference from ConfirmGoodsArrivedRequest. Service type,
        // login flag and response type all match.
        return "/m/v3/consignor/confirm-goods-arrived";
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
        return Void.class;
    }
}
