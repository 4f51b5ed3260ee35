/*
 * Fetches per-subscription message counts for the logged-in user and parses them as a list of
 * SubscribeNumModel. initRequest fills userId and domainId from UserSession and sends.
 * setBackground, called before that, turns off the progress indicator and error toasts for
 * polling.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.SubscribeNumModel;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MsgCountRequest extends BaseHttpRequest<List<SubscribeNumModel>> {
    /**
     * Defaults to foreground; setBackground returns this so that it can be chained before
     * initRequest.
     */
    private boolean background = false;

    public MsgCountRequest(Activity activity) {
        super(activity);
    }

    public MsgCountRequest setBackground(boolean background) {
        this.background = background;
        return this;
    }

    @Override
    public Type getResponseType() {
        // The TypeToken keeps the generic element type, which List.class alone would lose during
        // parsing.
        return new TypeToken<List<SubscribeNumModel>>() {
        }.getType();
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.SUBSCRIBE;
    }

    @Override
    public String getBaseUrl() {
        return "/subscription/mobile/msg-count-detail";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    protected boolean isProgressEnabled() {
        return !background;
    }

    @Override
    public boolean shouldShowErrorToast() {
        return !background;
    }

    public void initRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserSession.getUserId());
        params.put("domainId", UserSession.getDomainId());
        send(params);
    }
}
