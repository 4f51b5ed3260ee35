/*
 * Fetches a cargo message's detail from the freight detail path on the MS2 service, parsed into
 * one CargoDetailInfo, the type every CargoDetail view here takes in bindCargo.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.task;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;

import java.lang.reflect.Type;

/**
 * Loads a cargo message's detail. Params: id.
 */
public class CargoDetailTask extends BaseFreightTask<CargoDetailInfo> {

    public CargoDetailTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResponseType() {
        return CargoDetailInfo.class;
    }

    @Override
    public String getBaseUrl() {
        return "/mobile/freight/detail.do";
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.MS2;
    }
}
