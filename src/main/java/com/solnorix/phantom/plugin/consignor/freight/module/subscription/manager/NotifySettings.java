/*
 * Keeps the user's notification on/off switch and the current badge count, storing the switch in
 * shared preferences under notify_status and mirroring it to ForegroundNotifier. Badge changes go
 * through setNotifyCount, which shows or cancels the foreground notification. Toggling the switch
 * saves the new value locally first and then tells the server. If that request fails, the local
 * value is reverted and the reverted value is published through NotifyStatusHolder.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager;

import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.http.TaskResult;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.request.OpenCloseSubscribeRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class NotifySettings {

    private static final NotifySettings instance = new NotifySettings();
    /**
     * Read once when the singleton is created; defaults to enabled when nothing has been stored
     * yet.
     */
    private boolean notifyEnabled = SharedPrefsHelper.getInstance(AppContext.getContext()).get("notify_status", true);
    private int notifyCount;

    public static NotifySettings getInstance() {
        return instance;
    }

    /**
     * Boolean.valueOf enables this only for a case-insensitive "true"; a missing key yields the
     * empty default and therefore false.
     */
    public static boolean isForegroundNotifyEnabled() {
        return Boolean.valueOf(ConfigManager.getString("enable_foreground_notify", ""));
    }

    private void updateNotification(boolean isNotifyEnabled, int badgeCount) {
        // A count of zero or less, or the config flag being off, cancels the notification instead
        // of showing it.
        if (isForegroundNotifyEnabled() && badgeCount > 0) {
            ForegroundNotifier.getInstance().show(isNotifyEnabled, badgeCount);
        } else {
            ForegroundNotifier.cancel(AppContext.getContext());
        }
    }

    private void saveNotifyStatus(boolean enabled) {
        notifyEnabled = enabled;
        ForegroundNotifier.getInstance().setEnabled(enabled);
        SharedPrefsHelper.getInstance(AppContext.getContext()).put("notify_status", enabled);
    }

    public void setNotifyCount(int count) {
        // Calls with an unchanged count do nothing, so the notification is touched only when the
        // count really changes.
        if (notifyCount != count) {
            notifyCount = count;
            updateNotification(isNotifyEnabled(), count);
        }
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(final boolean enabled) {
        // The switch flips locally before the server answers, so the UI reflects the choice at
        // once.
        saveNotifyStatus(enabled);

        Map<String, Object> params = new HashMap<>();
        params.put("enable", enabled ? 1 : 0);
        new OpenCloseSubscribeRequest() {
            @Override
            protected void onStatusError(TaskResult.Status status) {
                super.onStatusError(status);
                final boolean willEnable;
                willEnable = !enabled;
                saveNotifyStatus(willEnable);
                NotifyStatusHolder.getInstance().setValue(willEnable);
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                super.onFailure(errorCode);
                final boolean willEnable;
                willEnable = !enabled;
                saveNotifyStatus(willEnable);
                NotifyStatusHolder.getInstance().setValue(willEnable);
            }
        }.send(params);
    }
}
