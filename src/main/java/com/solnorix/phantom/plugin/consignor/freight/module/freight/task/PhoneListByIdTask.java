/*
 * Fetches the owner's phone numbers for a cargo message from the phones-by-id path on MS2, parsed
 * as a list of plain strings; PhoneListByUserTask does the same keyed by user instead of by
 * message.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads the phone numbers of a cargo message's owner. Params: id, type (the call scene).
 */
public class PhoneListByIdTask extends BaseFreightTask<List<String>> {

    public PhoneListByIdTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<List<String>>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/mobile/freight/phones-by-id.do";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.MS2;
    }
}
