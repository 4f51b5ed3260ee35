/*
 * Callbacks for tab changes, selections and resets coming from the region pickers.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

public interface TabSelectListener {
    void onTabChanged(int oldIndex, int newIndex);

    void onTabSelected(int index);

    void onTabReset(int index);
}
