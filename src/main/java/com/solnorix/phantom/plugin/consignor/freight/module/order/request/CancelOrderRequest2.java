/*
 * Sets up a UOMS call that needs login, goes to a path under /m/v3/consignor, and declares
 * ReturnInfoFeeToCompanyBean as its result.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;

import java.lang.reflect.Type;

public class CancelOrderRequest2 extends BaseHttpRequest<ReturnInfoFeeToCompanyBean> {

    public CancelOrderRequest2(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        // The v3 segment is fixed here. Unlike CreateFreightOrderRequest2, the path does not
        // depend on any version value.
        return "/m/v3/consignor/cancel-order";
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
        // Changing the result bean means changing both this literal and the class's type argument.
        return ReturnInfoFeeToCompanyBean.class;
    }
}
