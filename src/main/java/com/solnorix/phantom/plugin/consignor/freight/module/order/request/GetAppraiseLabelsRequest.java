/*
 * Sets up a call on the EVAL service that needs login and returns a list of AppraiseInfo.
 * AddEvaluationRequest uses the same EVAL service.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseInfo;

import java.lang.reflect.Type;
import java.util.List;

public class GetAppraiseLabelsRequest extends BaseHttpRequest<List<AppraiseInfo>> {

    public GetAppraiseLabelsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // The anonymous TypeToken subclass records List<AppraiseInfo> in full. List.class alone
        // would lose the element type to erasure.
        return new TypeToken<List<AppraiseInfo>>() {
        }.getType();
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.EVAL;
    }

    @Override
    public String getBaseUrl() {
        return "/mobile/evaluate/get-type-key-with-labels";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
