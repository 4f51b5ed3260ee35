/*
 * Sets up a UOMS call that needs login and declares ReturnInfoFeeToCompanyBean as its result.
 * CancelOrderRequest2 and RefundInfoRequest2 declare the same result type.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;

import java.lang.reflect.Type;

public class AppealCompletedRefundRequest extends BaseHttpRequest<ReturnInfoFeeToCompanyBean> {

    /**
     * The constructor is protected, so only classes in this package or subclasses can create this
     * request, unlike most requests here.
     */
    protected AppealCompletedRefundRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/v3/appeal-completed-refund";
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
        // Erasure means the compiler never links this class literal to the type argument, so if
        // one changes the other must be changed too.
        return ReturnInfoFeeToCompanyBean.class;
    }
}
