/*
 * Submits an evaluation to the UOMS_2 service for a logged-in user, expecting no response body and
 * parsing the reply as Void. Adding parameters and sending are left to the caller, since the
 * constructor only binds the activity.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class EvaluationAddRequest extends BaseHttpRequest<Void> {
    public EvaluationAddRequest(Activity context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return Void.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/evaluation/add";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
