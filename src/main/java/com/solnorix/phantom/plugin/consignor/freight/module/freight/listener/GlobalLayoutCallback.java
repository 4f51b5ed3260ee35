package com.solnorix.phantom.plugin.consignor.freight.module.freight.listener;

import android.view.ViewTreeObserver;

/**
 * A global layout listener that calls handleGlobalLayout on each layout pass while it returns
 * true, and never again once it has returned false.
 */
public abstract class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    private boolean done;

    public abstract boolean handleGlobalLayout();

    @Override
    public void onGlobalLayout() {
        if (!done) {
            done = !handleGlobalLayout();
        }
    }
}
