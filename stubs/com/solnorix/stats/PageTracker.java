// Stand-in for the host library's com.solnorix.stats.PageTracker: logs how long each page stays in front.
package com.solnorix.stats;

import android.app.Activity;
import android.os.SystemClock;

import com.solnorix.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();
    private final Map<String, Long> resumedAt = new HashMap<>();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity activity) {
        resumedAt.put(activity.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public void onPause(Activity activity) {
        Long start = resumedAt.remove(activity.getClass().getName());
        if (start != null) {
            Logger.log("PageTracker", activity.getClass().getName() + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
