/*
 * Describes one logged-in, paged fetch of the consignor's vehicle list from the LOC_2 service;
 * BaseHttpRequest gets the myvehicle list path and a list type, and each call returns only the
 * page named in its params.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.BaseVehilceBean;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One page of the consignor's familiar vehicles. Params: pageNumber, pageSize.
 */
public class VehicleListRequest extends BaseHttpRequest<List<BaseVehilceBean>> {

    public VehicleListRequest(Activity activity) {
        super(activity);
    }

    /**
     * The anonymous TypeToken subclass keeps the BaseVehilceBean element type, which a plain List
     * class would lose to erasure.
     */
    @Override
    public Type getResponseType() {
        return new TypeToken<List<BaseVehilceBean>>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/v1/mobile/myvehicle/list.do";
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
