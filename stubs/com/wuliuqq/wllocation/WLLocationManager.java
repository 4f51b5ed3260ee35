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

    /** The position in the host's settings, or null when none is set or it is not two numbers. */
    public static WLLocation lastKnown(Context context) {
        String setting = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(KEY_LOCATION, null);
        String[] parts = setting == null ? new String[0] : setting.split(",");
        try {
            return parts.length == 2
                    ? new WLLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()))
                    : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void start() {
        started = true;
        final WLLocation location = lastKnown(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                if (location != null) {
                    listener.onReceiveLocation(location);
                } else {
                    listener.onLocationFailed(ERROR_NO_LOCATION, "no location");
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
