/*
 * Sets up a UOMS_2 call that needs login and whose result is a list of BindCompanyInfo.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.BindCompanyInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * No constructor is declared, so Java supplies a no-argument one that calls BaseHttpRequest's
 * no-argument constructor. Unlike the other requests here, no Activity is passed.
 */
public class CompanyListRequest extends BaseHttpRequest<ArrayList<BindCompanyInfo>> {
    @Override
    public Type getResponseType() {
        // The anonymous TypeToken subclass keeps the BindCompanyInfo element type, which
        // ArrayList.class would lose to erasure.
        return new TypeToken<ArrayList<BindCompanyInfo>>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/company/list";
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
