/*
 * Sets up a UOMS call that needs login, goes to the consignor share-complete path, and has the
 * progress flag on. It declares EncourageInfo as its result.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EncourageInfo;

import java.lang.reflect.Type;

public class ShareCompleteRequest extends BaseHttpRequest<EncourageInfo> {
    public ShareCompleteRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // Keep this class literal in line with the EncourageInfo type argument, because erasure
        // leaves the compiler unable to check that they match.
        return EncourageInfo.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/share-complete";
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
