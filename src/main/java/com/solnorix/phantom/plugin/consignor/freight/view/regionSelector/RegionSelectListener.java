/*
 * Receives a picked region together with the tab index it belongs to.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import com.solnorix.host.region.Region;

/**
 * 行政区域选择监听
 */
public interface RegionSelectListener {
    void onRegionSelected(Region selectedRegion, int tabIndex);
}
