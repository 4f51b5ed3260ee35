/*
 * Fetches trade detail for a logged-in consignor from the UOMS service and parses it into
 * TradeDetailInfo. Unlike the silent summary and list calls, it turns the progress indicator on,
 * so the user sees loading while it runs. The constructor only binds the activity, and sending is
 * left to the caller.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;

import java.lang.reflect.Type;

public class TradeDetailRequest extends BaseHttpRequest<TradeDetailInfo> {
    public TradeDetailRequest(Activity context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return TradeDetailInfo.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/v3/consignor/get";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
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
