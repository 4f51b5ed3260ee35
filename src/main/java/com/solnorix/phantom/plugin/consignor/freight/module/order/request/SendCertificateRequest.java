/*
 * Sets up a UOMS call that needs login, goes to the consignor remind send-certificate path, and
 * returns no data.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

public class SendCertificateRequest extends BaseHttpRequest<Void> {

    public SendCertificateRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/remind/send-certificate";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        // Void.class agrees with the Void type argument, so a result value can only be null.
        return Void.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }
}
