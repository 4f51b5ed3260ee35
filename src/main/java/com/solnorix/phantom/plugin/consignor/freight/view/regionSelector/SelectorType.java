package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

/**
 * Where a region or condition picker is used; its name keys the picker's history.
 */
public enum SelectorType {
    FIND_CARGO
}
