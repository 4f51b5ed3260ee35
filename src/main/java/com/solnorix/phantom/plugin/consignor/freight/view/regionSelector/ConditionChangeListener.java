/*
 * Callback fired when the vehicle condition choice changes.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

public interface ConditionChangeListener {
    void onConditionChanged();
}
