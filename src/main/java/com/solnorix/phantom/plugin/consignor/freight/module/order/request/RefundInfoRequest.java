/*
 * Fetches refund information for a waybill from the UOMS_2 service and parses it into
 * ReturnInfoFeeToCompanyBean. The loading-refund and appeal-refund calls share this bean but go to
 * UOMS instead. Login is required, and construction sends nothing.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;

import java.lang.reflect.Type;

public class RefundInfoRequest extends BaseHttpRequest<ReturnInfoFeeToCompanyBean> {
    public RefundInfoRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/refund-info";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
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
