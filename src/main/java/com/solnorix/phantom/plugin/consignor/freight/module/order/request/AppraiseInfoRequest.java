/*
 * Describes the evaluation lookup for BaseHttpRequest. The path is relative to the EVAL service,
 * the response is parsed into AppraiseInfo, and the caller must be logged in.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseInfo;

import java.lang.reflect.Type;

public class AppraiseInfoRequest extends BaseHttpRequest<AppraiseInfo> {
    /**
     * The Activity is handed to the base request, which owns sending and callbacks.
     */
    public AppraiseInfoRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return AppraiseInfo.class;
    }

    @Override
    public String getBaseUrl() {
        return "/mobile/evaluate/get-evaluation";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.EVAL;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    /**
     * Returning false keeps this lookup from showing the base request's progress display.
     */
    @Override
    protected boolean isProgressEnabled() {
        return false;
    }
}
