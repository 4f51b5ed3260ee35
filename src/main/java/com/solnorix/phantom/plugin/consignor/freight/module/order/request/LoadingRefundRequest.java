/*
 * Calls the loading-refund endpoint on the UOMS service for a logged-in user and parses the reply
 * into ReturnInfoFeeToCompanyBean. The appeal-refund and refund-info calls use the same bean. The
 * constructor sends nothing, so the caller supplies the parameters.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;

import java.lang.reflect.Type;

public class LoadingRefundRequest extends BaseHttpRequest<ReturnInfoFeeToCompanyBean> {
    public LoadingRefundRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/v3/loading-refund";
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
