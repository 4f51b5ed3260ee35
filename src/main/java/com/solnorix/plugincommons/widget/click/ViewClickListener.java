package com.solnorix.plugincommons.widget.click;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click within half a second.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL_MS) {
            lastClick = now;
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View view);
}
