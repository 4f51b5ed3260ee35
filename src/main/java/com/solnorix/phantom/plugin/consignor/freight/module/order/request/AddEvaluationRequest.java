/*
 * Sets up an evaluation-service (EVAL) call that needs login and returns no data. It does this by
 * overriding the BaseHttpRequest hooks for the path, the service group and the response type.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class AddEvaluationRequest extends BaseHttpRequest<Void> {
    public AddEvaluationRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // Void has no instances, so the only result value this request can produce is null.
        return Void.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.EVAL;
    }

    @Override
    public String getBaseUrl() {
        return "/mobile/evaluate/add-evaluation";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
