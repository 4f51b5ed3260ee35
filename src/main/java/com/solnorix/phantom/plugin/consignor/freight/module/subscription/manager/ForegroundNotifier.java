/*
 * Posts and clears one ongoing notice that shows how many subscribed routes have new cargo,
 * through one shared instance. show rebuilds the notice on each call and posts it under a fixed
 * id, so a new count replaces the old notice in place; cancel removes it under the same id. The
 * enabled flag set through setEnabled decides, together with the caller's notifyEnabled, whether
 * the notice plays the default sound, and turning it off also cancels the current notice.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.utils.AppContext;

/**
 * The ongoing notice with the number of subscribed routes that have new cargo; silent while the
 * push switch is off.
 */
public class ForegroundNotifier {
    private static final int NOTIFICATION_ID = 0x5b;
    private static final String CHANNEL_ID = "subscription";
    private static final ForegroundNotifier instance = new ForegroundNotifier();

    /**
     * Starts true, so sound is allowed until setEnabled(false) is called.
     */
    private boolean enabled = true;

    public static ForegroundNotifier getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            cancel(AppContext.getContext());
        }
    }

    public void show(boolean notifyEnabled, int badgeCount) {
        Context context = AppContext.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android 8 a notice must name a channel, so the channel is created here before the
        // builder that refers to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.subscription_freight), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.btn_openpush)
                .setContentTitle(context.getString(R.string.subscription_freight))
                .setContentText(context.getString(R.string.subscription_new_cargo, badgeCount))
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        // Both switches must be on for sound; for example notifyEnabled true with enabled false
        // still posts the notice, but silently.
        if (notifyEnabled && enabled) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void cancel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
