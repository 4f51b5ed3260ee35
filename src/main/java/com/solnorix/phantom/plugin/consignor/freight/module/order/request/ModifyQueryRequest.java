/*
 * Sets up a UOMS_2 call that needs login, goes to the waybill modify-query path, and has the
 * progress flag on. It declares EditingOrderFeeBean as its result.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EditingOrderFeeBean;

import java.lang.reflect.Type;

public class ModifyQueryRequest extends BaseHttpRequest<EditingOrderFeeBean> {

    public ModifyQueryRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return EditingOrderFeeBean.class;
    }

    @Override
    public String getBaseUrl() {
        // This path shares the /m/c/waybill/ prefix with those of ModifyWaybillRequest and
        // CancelModifyRequest, and all three use UOMS_2.
        return "/m/c/waybill/modify-query";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }

    @Override
    protected boolean needsLogin() {
        return true;
    }

    @Override
    protected boolean isProgressEnabled() {
        // Only a few requests here override this flag; the others keep BaseHttpRequest's value.
        return true;
    }
}
