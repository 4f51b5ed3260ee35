/*
 * Sets up a UOMS call that needs login, goes to the unversioned confirm-goods-arrived path, and
 * returns no data.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class ConfirmGoodsArrivedRequest extends BaseHttpRequest<Void> {
    public ConfirmGoodsArrivedRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        // ConfirmGoodsArrivedV3Request uses the same path name under /m/v3/ with identical
        // settings, so choosing between the two changes only the path.
        return "/m/consignor/confirm-goods-arrived";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return Void.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }
}
