/*
 * Sets up a UOMS call that needs login, goes to the v3 refund-info path, and declares
 * ReturnInfoFeeToCompanyBean as its result.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;

import java.lang.reflect.Type;

public class RefundInfoRequest2 extends BaseHttpRequest<ReturnInfoFeeToCompanyBean> {

    public RefundInfoRequest2(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        // CancelOrderRequest2 and AppealCompletedRefundRequest use the same result type, so a
        // change to that bean affects all three requests.
        return "/m/v3/consignor/refund-info";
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
