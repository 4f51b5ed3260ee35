package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.os.SystemClock;

/**
 * Grants a call at most once per interval.
 */
public class Throttle {
    private final long intervalMs;
    private long lastGranted = -1;

    public Throttle() {
        this(1000);
    }

    public Throttle(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    /**
     * True when at least the interval passed since the last granted call.
     */
    public boolean tryAcquire() {
        long now = SystemClock.elapsedRealtime();
        if (lastGranted >= 0 && now - lastGranted < intervalMs) {
            return false;
        }
        lastGranted = now;
        return true;
    }
}
