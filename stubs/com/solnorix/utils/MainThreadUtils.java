// Stand-in for the host library's com.solnorix.utils.MainThreadUtils: runs work on the main looper.
package com.solnorix.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        HANDLER.post(r);
    }
}
