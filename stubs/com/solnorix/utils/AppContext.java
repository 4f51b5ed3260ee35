// Stand-in for the host library's com.solnorix.utils.AppContext: holds the application context.
package com.solnorix.utils;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static void init(Context app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }
}
