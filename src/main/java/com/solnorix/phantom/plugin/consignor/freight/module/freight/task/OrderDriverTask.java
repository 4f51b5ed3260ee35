/*
 * Fetches the one driver of a waybill cargo from the waybill-driver path on UOMS_2, parsed as a
 * single OrderDriverInfo; onSucceed must cope with a null result, since having no driver is a
 * normal answer.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.task;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.OrderDriverInfo;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

/**
 * Loads the driver of a waybill cargo (null when none). Params: messageId.
 */
public class OrderDriverTask extends BaseFreightTask<OrderDriverInfo> {

    public OrderDriverTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return OrderDriverInfo.class;
    }

    @Override
    public String getBaseUrl() {
        return "/m/c/cargo/waybill-driver";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }
}
