/*
 * Declares a login-only call to the appeal-refund endpoint on the UOMS service, and its reply is
 * parsed into a ReturnInfoFeeToCompanyBean. The constructor sends nothing itself, so the caller
 * must supply the parameters and start the request through the base class.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;

import java.lang.reflect.Type;

public class AppealRefundRequest extends BaseHttpRequest<ReturnInfoFeeToCompanyBean> {

    public AppealRefundRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/v3/appeal-refund";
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
        return ReturnInfoFeeToCompanyBean.class;
    }
}
