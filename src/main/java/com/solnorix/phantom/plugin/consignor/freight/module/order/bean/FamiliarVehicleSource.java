package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Where a driver was added to the familiar vehicles from; sent as "source".
 */
public enum FamiliarVehicleSource {
    VOUCH_ORDER_ADD(3);

    public final int source;

    FamiliarVehicleSource(int source) {
        this.source = source;
    }
}
