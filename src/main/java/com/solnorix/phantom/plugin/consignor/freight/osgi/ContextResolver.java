package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a context the host hands over.
 */
public class ContextResolver {

    /**
     * The first Activity among the context and the contexts it wraps; the context itself when
     * there is none.
     */
    public static Context resolve(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return context;
    }
}
