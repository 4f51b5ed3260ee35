/*
 * Fetches a user's phone numbers from the user phones path on MS2, parsed as a list of plain
 * strings for onSucceed; server and transport failures both reach onError through BaseFreightTask.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads the phone numbers of a user. Params: userId, domainId.
 */
public class PhoneListByUserTask extends BaseFreightTask<List<String>> {

    public PhoneListByUserTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<List<String>>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/mobile/user/phones.do";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.MS2;
    }
}
