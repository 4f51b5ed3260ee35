/*
 * Calls the receipt-freight settlement endpoint on the UOMS service with login required, reading
 * the reply as a plain String. Apart from its path it matches the arrival settlement request, and
 * nothing is sent until the caller starts it.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

/**
 *  货主回单收入账接口
 */
public class SettleReceiptFreightRequest extends BaseHttpRequest<String> {

    public SettleReceiptFreightRequest(Activity context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "/m/v2/consignor/settle-receipt-freight";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        return String.class;
    }
}
