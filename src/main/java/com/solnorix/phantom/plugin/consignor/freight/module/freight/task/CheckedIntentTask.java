/*
 * Fetches the viewers of a cargo through the BaseFreightTask flow: execute sends msgId and size to
 * the viewers path on UOMS_2, and onSucceed receives a list of CargoIntentBean; unlike
 * CalledIntentTask it takes a size rather than page numbers.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoIntentBean;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads the drivers who viewed a cargo. Params: msgId, size.
 */
public class CheckedIntentTask extends BaseFreightTask<List<CargoIntentBean>> {

    public CheckedIntentTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<List<CargoIntentBean>>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/cargo/viewers";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }
}
