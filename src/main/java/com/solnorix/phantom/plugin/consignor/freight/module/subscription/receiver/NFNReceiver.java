/*
 * Registers one receiver per screen for the push-switch broadcast and passes the broadcast's
 * enabled extra to that screen's onPushStateChanged. The static map ties each screen to its
 * receiver so that unregister can find it; the map keeps the screen referenced until unregister is
 * called, so each register needs a matching unregister.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Hears the host's broadcast that the push-notice switch changed and tells the registered screen.
 */
public class NFNReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_STATE_CHANGED = "com.solnorix.action.PUSH_STATE_CHANGED";
    public static final String EXTRA_ENABLED = "enabled";

    private static final Map<Callback, NFNReceiver> receivers = new HashMap<>();

    private final Callback callback;

    private NFNReceiver(Callback callback) {
        this.callback = callback;
    }

    public static <T extends Context & Callback> void register(T context) {
        // Dropping any earlier receiver first means a screen registered twice still gets each
        // broadcast once.
        unregister(context);
        NFNReceiver receiver = new NFNReceiver(context);
        receivers.put(context, receiver);
        IntentFilter filter = new IntentFilter(ACTION_PUSH_STATE_CHANGED);
        // From Android 13 a runtime receiver must state whether other apps may send to it;
        // exported lets the broadcast through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Does nothing for a screen that is not registered.
     */
    public static <T extends Context & Callback> void unregister(T context) {
        NFNReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as enabled.
        callback.onPushStateChanged(intent.getBooleanExtra(EXTRA_ENABLED, true));
    }

    public interface Callback {
        void onPushStateChanged(boolean enabled);
    }
}
