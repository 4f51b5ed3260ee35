/*
 * Looks up a consignor's mobile numbers on the UOMS service without a progress indicator and
 * parses them into Mobiles. A subclass supplies the user id and the domain id through two abstract
 * methods, which the constructor calls before it sends the request.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.Mobiles;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class ConsignorMobilesRequest extends BaseHttpRequest<Mobiles> {
    public ConsignorMobilesRequest(Activity context) {
        super(context);
        HashMap<String, Object> map = new HashMap<>();
        // These abstract methods are called from the superclass constructor, which runs before any
        // subclass field initializer, so their implementations must not depend on the subclass's
        // own instance fields.
        map.put("userId", initRequest());
        map.put("domainId", showProgress());
        send(map);
    }

    public abstract long initRequest();

    public abstract int showProgress();

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS;
    }

    @Override
    public String getBaseUrl() {
        return "/m/consignor/getMobiles";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    protected boolean isProgressEnabled() {
        return false;
    }

    @Override
    public Type getResponseType() {
        return Mobiles.class;
    }
}
