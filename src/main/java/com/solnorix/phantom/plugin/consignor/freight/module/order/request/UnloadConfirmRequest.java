/*
 * Confirms unloading of a waybill on the UOMS_2 service and parses the reply into
 * PayOrderReturnBean, the same bean that receipt receiving uses. The implicit constructor calls
 * the base class's no-argument constructor, so no activity is attached.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PayOrderReturnBean;

import java.lang.reflect.Type;

public class UnloadConfirmRequest extends BaseHttpRequest<PayOrderReturnBean> {
    @Override
    public Type getResponseType() {
        return PayOrderReturnBean.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/unload/confirm";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }

    @Override
    protected boolean needsLogin() {
        return true;
    }
}
