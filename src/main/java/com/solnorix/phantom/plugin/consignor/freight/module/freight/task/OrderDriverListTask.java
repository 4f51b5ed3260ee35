/*
 * Fetches the drivers of a cargo message's trade orders from the order-drivers path on the UOMS
 * service, not UOMS_2 like the sibling cargo tasks; onSucceed receives a list of OrderDriverInfo,
 * the bean OrderDriverTask returns singly, while login and the progress dialog come from
 * BaseFreightTask.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.OrderDriverInfo;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads the drivers of the trade orders made on a cargo message. Params: msgId, originId.
 */
public class OrderDriverListTask extends BaseFreightTask<List<OrderDriverInfo>> {

    public OrderDriverListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<List<OrderDriverInfo>>() {
        }.getType();
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/cargo/order-drivers";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }
}
