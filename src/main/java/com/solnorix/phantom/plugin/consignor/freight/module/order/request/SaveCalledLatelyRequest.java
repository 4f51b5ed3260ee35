/*
 * Sets up a call that needs login on the VOIP_2 service, the only request here that uses it. It
 * goes to a save.do path and its result is a String.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class SaveCalledLatelyRequest extends BaseHttpRequest<String> {
    public SaveCalledLatelyRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // For a non-generic type such as String, TypeToken.getType returns String.class itself, so
        // this is equal to a plain class literal.
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/mobile/calledLately/save.do";
    }


    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.VOIP_2;
    }

}
