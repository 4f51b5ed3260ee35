package com.solnorix.phantom.communication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the plugin framework's PhantomUtils: starts a plugin activity from any context.
 */
public final class PhantomUtils {
    private PhantomUtils() {
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
