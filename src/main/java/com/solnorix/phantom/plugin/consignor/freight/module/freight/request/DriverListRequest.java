/*
 * Describes the logged-in driver search on the LOC_2 service: BaseHttpRequest is given the
 * driver-search path and a list type, so one mobile number can yield several matching
 * DriverBaseInfo entries.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.DriverBaseInfo;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Finds the registered drivers with a mobile number. Params: mobile.
 */
public class DriverListRequest extends BaseHttpRequest<List<DriverBaseInfo>> {

    public DriverListRequest(Activity activity) {
        super(activity);
    }

    /**
     * The anonymous TypeToken subclass keeps the List's DriverBaseInfo element type, which a plain
     * class literal would lose to erasure before parsing.
     */
    @Override
    public Type getResponseType() {
        return new TypeToken<List<DriverBaseInfo>>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/v1/mobile/driver-search.do";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.LOC_2;
    }

    @Override
    protected boolean needsLogin() {
        return true;
    }
}
