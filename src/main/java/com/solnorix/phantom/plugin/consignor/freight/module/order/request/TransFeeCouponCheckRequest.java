/*
 * Checks coupon availability on the UOMS service for a logged-in user and parses the result into
 * TransFeeCouponInfoBean. No constructor is declared, so the implicit one calls the base class's
 * no-argument constructor and no activity is bound.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TransFeeCouponInfoBean;

import java.lang.reflect.Type;

/**
 * 校验运费券请求
 */
public class TransFeeCouponCheckRequest extends BaseHttpRequest<TransFeeCouponInfoBean> {

    @Override
    public String getBaseUrl() {
        return "/m/consignor/check-available-coupons";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return TransFeeCouponInfoBean.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }
}
