/*
 * Describes the consignor-information call for BaseHttpRequest. It uses the UOMS service and this
 * relative path, parses the response into ConsignorTag, and requires login.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ConsignorTag;

import java.lang.reflect.Type;

public class ConsignorTagRequest extends BaseHttpRequest<ConsignorTag> {
    /**
     * isProgressEnabled is not overridden, so whatever the base request does by default applies to
     * this call.
     */
    public ConsignorTagRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return ConsignorTag.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/get-consignor-info";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
