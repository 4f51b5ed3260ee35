/*
 * Fetches detail state for the logged-in consignor from the UOMS service and parses it into an
 * IousStateBean. It runs without a progress indicator but keeps error toasts on, so failures still
 * reach the user even though loading is silent.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.IousStateBean;

import java.lang.reflect.Type;

/**
 * 白条详情接口
 */
public class BlankNoteDetailRequest extends BaseHttpRequest<IousStateBean> {

    public BlankNoteDetailRequest(Activity context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return IousStateBean.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }

    @Override
    public String getBaseUrl() {
        return "/m/v2/consignor/blank-note-detail";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    protected boolean isProgressEnabled() {
        return false;
    }

    @Override
    public boolean shouldShowErrorToast() {
        return true;
    }
}
