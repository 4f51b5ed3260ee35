/*
 * Posts a request that adds a vehicle for the logged-in user. The constructor builds the parameter
 * map from the vehicle source, the mobile number, and an optional driver id and plate number, then
 * sends it at once. The reply is read as a plain string, and on success any non-empty text is
 * shown as a toast.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.FamiliarVehicleSource;
import com.solnorix.widget.toast.ToastHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AddVehicleRequest extends BaseHttpRequest {

    public AddVehicleRequest(Activity activity, FamiliarVehicleSource source, String mobile,
                             long driverUserId, String plateNumber) {
        super(activity);
        // Without a source or a mobile number nothing is sent, so the object exists but makes no
        // call.
        if (source == null || TextUtils.isEmpty(mobile)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("source", source.source);
        params.put("mobile", mobile);
        // Only positive ids are sent, so zero or a negative value leaves the key out of the map
        // instead of sending it.
        if (driverUserId > 0) {
            params.put("driverUserId", driverUserId);
        }
        // A null or empty plate number is left out of the map.
        if (!TextUtils.isEmpty(plateNumber)) {
            params.put("plateNumber", plateNumber);
        }
        send(params);
    }

    @Override
    protected void onSuccess(Object serverInfo) {
        // The raw response is cast to String, which matches the String type token declared in
        // getResponseType.
        reportError((String) serverInfo);
    }

    protected void reportError(String serverInfo) {
        // Base success handling runs first and the toast comes after; a null or empty message
        // shows no toast.
        super.onSuccess(serverInfo);
        if (!TextUtils.isEmpty(serverInfo)) {
            ToastHelper.getInstance().makeText(serverInfo).show();
        }
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<String>() {}.getType();
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.LOC_2;
    }

    @Override
    public String getBaseUrl() {
        return "/v1/mobile/myvehicle/add-vehicle.do";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
