/*
 * Receives touches that land outside a popup's content.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.view.MotionEvent;

public interface TouchOutsideListener {
    void onOutsideTouch(MotionEvent event);
}
