/*
 * Sets up a UOMS_2 call that needs login, goes to the waybill modify path, and has the progress
 * flag on.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

/**
 * BaseHttpRequest is extended without a type argument, so the compile-time result type is left
 * open while getResponseType reports String.
 */
public class ModifyWaybillRequest extends BaseHttpRequest {
    public ModifyWaybillRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // The class literal is the only place this request names String as its result.
        return String.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/modify";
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
    protected boolean isProgressEnabled() {
        return true;
    }

}
