/*
 * Sets up a UOMS call that needs login, goes to the refund-reason-upload path, returns no data,
 * and has the progress flag off.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

/**
 * 提交退款理由
 */
public class RefundReasonUploadRequest extends BaseHttpRequest<Void> {

    public RefundReasonUploadRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/refund-reason-upload";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return Void.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }

    @Override
    protected boolean isProgressEnabled() {
        // This is set to false explicitly, unlike requests here that return true or leave the
        // method unoverridden.
        return false;
    }
}
