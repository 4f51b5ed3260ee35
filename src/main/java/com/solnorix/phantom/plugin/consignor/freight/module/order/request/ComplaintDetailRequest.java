/*
 * Sets up a UOMS_2 call that needs login, goes to the waybill complaint-detail path, and declares
 * AppealStatusInfo as its result.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppealStatusInfo;

import java.lang.reflect.Type;

public class ComplaintDetailRequest extends BaseHttpRequest<AppealStatusInfo> {

    public ComplaintDetailRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getBaseUrl() {
        // This path shares the /m/c/complaint/ prefix with CreateComplaintRequest's path, and both
        // requests use UOMS_2.
        return "/m/c/complaint/waybill-complaint-detail";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.UOMS_2;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public Type getResponseType() {
        // Keep this class literal and the AppealStatusInfo type argument identical, because
        // nothing checks that they agree.
        return AppealStatusInfo.class;
    }
}
