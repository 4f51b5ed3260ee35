/*
 * Fetches one page of callers on a cargo through the BaseFreightTask flow: execute sends msgId and
 * paging params to the callers path on UOMS_2, and onSucceed receives a list of CargoIntentBean,
 * the same bean CheckedIntentTask uses for viewers.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoIntentBean;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads the drivers who called about a cargo. Params: msgId, pageNumber, pageSize.
 */
public class CalledIntentTask extends BaseFreightTask<List<CargoIntentBean>> {

    public CalledIntentTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<List<CargoIntentBean>>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/cargo/callers";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }
}
