/*
 * Asks the LOC_2 service for a driver's status and parses it into VehicleOpenInfo. After base
 * success handling runs, the result is turned into a JSON string and passed to RouterManager
 * inside a router URL.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VehicleOpenInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleOpenInfoRequest extends BaseHttpRequest<VehicleOpenInfo> {

    public VehicleOpenInfoRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return VehicleOpenInfo.class;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.LOC_2;
    }

    @Override
    public String getBaseUrl() {
        return "/v1/mobile/get-driver-agps-status.do";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    protected void onSuccess(VehicleOpenInfo serverInfo) {
        // Base handling runs before the JSON is built, so that work is already done even if
        // building the JSON fails.
        super.onSuccess(serverInfo);
        JSONObject jsonObject = new JSONObject();
        try {
            // The opened field is sent under the key open, while the other three keys match their
            // field names.
            jsonObject.put("open", serverInfo.opened);
            jsonObject.put("vehicleId", serverInfo.vehicleId);
            jsonObject.put("mobile", serverInfo.mobile);
            jsonObject.put("userId", serverInfo.userId);
            reportError(jsonObject.toString());
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, and in that case no URL is opened.
            e.printStackTrace();
        }
    }

    private void reportError(String content) {
        // The whole JSON object text, holding the keys open, vehicleId, mobile and userId, is
        // appended directly after content= as the query value.
        String url = "wlqq://activity/open_local?content=" + content;
        RouterManager.openUrl(url);
    }
}
