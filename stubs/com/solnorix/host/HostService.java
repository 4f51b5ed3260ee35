package com.solnorix.host;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnorix.host.account.HostAccount;
import com.solnorix.host.client.http.wlqq.WlqqHttpCallback;
import com.solnorix.host.client.http.wlqq.WlqqHttpTask;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.host.qrcode.QrCodeService;
import com.solnorix.host.region.HostRegionService;
import com.solnorix.host.router.HostRouter;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;
import com.solnorix.plugincommons.location.AddressComponent;
import com.solnorix.plugincommons.location.LocationHolder;
import com.wuliuqq.wllocation.WLLocation;
import com.wuliuqq.wllocation.WLLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's own services. start() registers them in the service registry:
 * "hostService" (this class: method "hostServiceMethod" with {serviceName, methodCode, json,
 * callback} reaches "WlqqApiService", which makes the HTTP call a JSON request describes and
 * answers {"status":0,"msg":"","data":"<content>"} through the callback, "TrackService",
 * "RouterService"), "RouterService", "ConfigurationService", "HostRegionService", "QrCodeService", "ShareService", and the tracking services
 * "LogReporter", "DynamicTrackerService" and "FreightReporterService", which record what they are
 * told (see {@link #tracked()}) and log it. It also signs in the host account from the settings
 * and hands the device's position (see WLLocationManager) to the plugin's LocationHolder.
 */
public class HostService implements IService {
    public static final String SETTINGS = HostAccount.SETTINGS;
    private static final String TAG = "HostService";
    private static final List<String> TRACKED = Collections.synchronizedList(new ArrayList<String>());

    public interface Callback {
        void onData(String data);
    }

    private final HostRouter router;

    public HostService(Context context) {
        router = new HostRouter(context);
    }

    public static void start(Context context) {
        HostAccount.loadSettings(context);
        WLLocation fix = WLLocationManager.lastKnown(context);
        if (fix != null) {
            LocationHolder.currentAddress = new AddressComponent(fix.getLatitude(), fix.getLongitude());
        }
        HostService hostService = new HostService(context);
        CommunicationServiceManager.registerService("hostService", hostService);
        CommunicationServiceManager.registerService("RouterService", hostService.router);
        CommunicationServiceManager.registerService("ConfigurationService", new ConfigurationService(context));
        CommunicationServiceManager.registerService("HostRegionService", new HostRegionService());
        CommunicationServiceManager.registerService("QrCodeService", new QrCodeService());
        CommunicationServiceManager.registerService("ShareService", new ShareService());
        for (String name : new String[]{"TrackService", "LogReporter", "DynamicTrackerService", "FreightReporterService"}) {
            CommunicationServiceManager.registerService(name, new Tracker(name));
        }
    }

    /** What the tracking services were told, oldest first, as "service.method [args]". */
    public static List<String> tracked() {
        synchronized (TRACKED) {
            return new ArrayList<>(TRACKED);
        }
    }

    @Override
    public Object call(String method, Object... args) throws MethodNotFoundException {
        if (!"hostServiceMethod".equals(method)) {
            throw new MethodNotFoundException(method);
        }
        String serviceName = (String) args[0];
        String json = (String) args[2];
        if ("WlqqApiService".equals(serviceName)) {
            requestApi(json, (Callback) args[3]);
            return null;
        }
        if ("RouterService".equals(serviceName)) {
            router.open(args.length > 3 && args[3] instanceof Activity ? (Activity) args[3] : null, json, null);
            return null;
        }
        if ("TrackService".equals(serviceName)) {
            return new Tracker(serviceName).call(String.valueOf(args[1]), json);
        }
        throw new MethodNotFoundException(serviceName);
    }

    /**
     * Sends the request that the JSON describes ({host, hostType, serviceAPIUrl, paramString})
     * and answers the callback in the host's shape; status -1 when no content came back.
     */
    private void requestApi(String json, final Callback callback) {
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        WlqqHttpTask<String> task = new WlqqHttpTask<>(request.get("host").getAsString(),
                request.get("hostType").getAsString(), request.get("serviceAPIUrl").getAsString(),
                null, true, true, true, request.get("dispatchApi").getAsString(), false, true, null,
                String.class);
        JsonObject params = request.has("paramString") ? request.getAsJsonObject("paramString") : new JsonObject();
        task.setParams(new com.google.gson.Gson().<Map<String, Object>>fromJson(params, Map.class));
        task.setCallback(new WlqqHttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                answer(0, "", response);
            }

            @Override
            public void onStatusError(WlqqTaskResult.Status status, String statusMsg) {
                answer(-1, statusMsg, "");
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                answer(-1, errorMsg, "");
            }

            private void answer(int status, String msg, String data) {
                JsonObject answer = new JsonObject();
                answer.addProperty("status", status);
                answer.addProperty("msg", msg);
                answer.addProperty("data", data);
                if (callback != null) {
                    callback.onData(answer.toString());
                }
            }
        });
        task.execute();
    }

    /** A tracking service: records and logs each call, and answers status 0. */
    static class Tracker implements IService {
        private final String name;

        Tracker(String name) {
            this.name = name;
        }

        @Override
        public Object call(String method, Object... args) {
            String entry = name + "." + method + " " + Arrays.deepToString(args);
            TRACKED.add(entry);
            Log.d(TAG, entry);
            return "{\"status\":0,\"msg\":\"\",\"data\":\"\"}";
        }
    }
}
