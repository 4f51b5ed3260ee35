package com.wuliuqq.wllocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the location SDK's client; the device is not read. start() reports the position
 * in the host's settings (SharedPreferences "host_settings", key "device_location", text
 * "latitude,longitude" in degrees) to the listener on the main thread, or a failure when none is
 * set or it is not two numbers.
 */
public class WLLocationManager {
    public static final String SETTINGS = "host_settings";
    public static final String KEY_LOCATION = "device_location";
    public static final int ERROR_NO_LOCATION = 63;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WLLocationListener listener;
    private WLLocationClientOption option;
    private boolean started;

    public WLLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setWLLocationClientOption(WLLocationClientOption option) {
        this.option = option;
    }

    public void setWLLocationListener(WLLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        final String setting = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(KEY_LOCATION, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    report(setting);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private void report(String setting) {
        String[] parts = setting == null ? new String[0] : setting.split(",");
        if (parts.length == 2) {
            try {
                WLLocation location = new WLLocation(Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()));
                listener.onReceiveLocation(location);
                return;
            } catch (NumberFormatException ignored) {
                // reported as a failure below
            }
        }
        listener.onLocationFailed(ERROR_NO_LOCATION, "no location");
    }
}
