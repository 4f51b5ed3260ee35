/*
 * Loads the waybill list from the UOMS_2 service for a logged-in user without a progress
 * indicator, and parses the reply into a List of VouchOrderVO.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;

import java.lang.reflect.Type;
import java.util.List;

public class VouchOrderListRequest extends BaseHttpRequest<List<VouchOrderVO>> {

    public VouchOrderListRequest(Activity context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        // An anonymous TypeToken subclass keeps the generic element type at runtime; with
        // List.class alone the element type would be lost, and Gson could not build VouchOrderVO
        // objects.
        return new TypeToken<List<VouchOrderVO>>() {
        }.getType();

    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/list";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }

    @Override
    protected boolean isProgressEnabled() {
        return false;
    }
}
