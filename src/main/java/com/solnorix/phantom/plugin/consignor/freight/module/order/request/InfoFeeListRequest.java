/*
 * Describes the info-fee waybill list call on the UOMS_2 service. The response is parsed as a list
 * of InfoFeeBean, login is required, and progress display is turned off.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.InfoFeeBean;

import java.lang.reflect.Type;
import java.util.List;

public class InfoFeeListRequest extends BaseHttpRequest<List<InfoFeeBean>> {
    public InfoFeeListRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        // An anonymous TypeToken subclass keeps the generic List<InfoFeeBean> type, which a class
        // literal cannot express. This lets the Gson-based parsing build InfoFeeBean elements
        // instead of untyped maps.
        return new TypeToken<List<InfoFeeBean>>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/waybill/info-list";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }

    @Override
    protected boolean isProgressEnabled() {
        return false;
    }
}
