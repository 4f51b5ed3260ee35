/*
 * Abstract request for a page of freight Message items from the WLHOST service, sent without a
 * progress indicator. Subclasses decide through initRequest whether the multi-city endpoint is
 * used. Error code 100020 is handled here by starting login, ending the request and passing the
 * error to the callback; other errors go to the base handling.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.Message;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;
import java.util.List;

public abstract class RouteListRequest extends BaseHttpRequest<List<Message>> {
    /**
     * Kept so that onFailure can pass the activity to UserSession.login.
     */
    private Activity activity2;
    public RouteListRequest(Activity activity) {
        super(activity);
        activity2 = activity;
    }

    @Override
    protected boolean isProgressEnabled() {
        return false;
    }

    @Override
    public String getBaseUrl() {
        // initRequest is read on each call, so the endpoint follows the subclass's current answer.
        return initRequest() ? "/mobile/freight/list-with-tag-multi-cities.do" : "/mobile/freight/list-with-tag.do";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<List<Message>>() {
        }.getType();
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.WLHOST;
    }

    @Override
    protected void onFailure(ErrorCode errorCode) {
        // A null error code is ignored entirely, without calling the base handler.
        if (errorCode != null) {
            if ("100020".equals(errorCode.getCode())) {
                UserSession.login(activity2);
                onFinish();
                if (getCallback() != null) {
                    getCallback().onError(errorCode.getCode(), errorCode.getMessage());
                }
            } else {
                super.onFailure(errorCode);
            }
        }
    }

    /**
     * Returns true to select the multi-city list endpoint and false for the single list.
     */
    public abstract boolean initRequest();
}
