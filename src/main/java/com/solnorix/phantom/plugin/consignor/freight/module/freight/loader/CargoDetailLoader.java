/*
 * Fetches one waybill's dispatch cargo from the schedule cargo endpoint of the UOMS_2 service. It
 * uses a BaseFreightTask bound to the given activity and passes the decoded CargoForScheduleBean
 * to onCargoLoaded, which subclasses override to use it.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.loader;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoForScheduleBean;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.task.BaseFreightTask;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Loads a dispatch cargo (params: waybillMessageId) and hands it to onCargoLoaded. Unlike
 * helper.CargoDetailLoader, which loads market cargo messages, it reads the waybill's cargo.
 */
public class CargoDetailLoader {
    private final Activity activity;

    public CargoDetailLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * An empty hook, called only from the task's onSucceed, so failed loads never reach it.
     */
    protected void onCargoLoaded(CargoForScheduleBean data) {
    }

    /**
     * Each call builds and runs a fresh task. Two calls make two requests, and onCargoLoaded may
     * run twice.
     */
    public void loadCargo(HashMap<String, Object> params) {
        new BaseFreightTask<CargoForScheduleBean>(activity) {
            @Override
            public Type getResponseType() {
                return CargoForScheduleBean.class;
            }

            @Override
            public String getBaseUrl() {
                return "/m/c/schedule/cargo";
            }

            @Override
            protected ServiceType getServiceType() {
                return ServiceType.UOMS_2;
            }

            @Override
            protected void onSucceed(CargoForScheduleBean result) {
                // The result is handed on unchecked, exactly as the task decoded it.
                onCargoLoaded(result);
            }
        }.execute(params);
    }
}
