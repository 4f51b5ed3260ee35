/*
 * Supplies tab views by key and is told when a popup closes.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.util.SparseArray;
import android.view.View;

public interface TabViewsHost {
    void onDismissed();

    SparseArray<View> getItemTabViews();
}
