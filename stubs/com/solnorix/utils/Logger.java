// Stand-in for the host library's com.solnorix.utils.Logger: logs through android.util.Log while enabled.
package com.solnorix.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        if (enabled) Log.e(TAG, String.valueOf(e), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        if (enabled) Log.e(tag, String.valueOf(msg), e);
    }
}
