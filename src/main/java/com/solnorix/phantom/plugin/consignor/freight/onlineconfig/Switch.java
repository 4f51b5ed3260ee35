package com.solnorix.phantom.plugin.consignor.freight.onlineconfig;

/**
 * The state of an online switch.
 */
public enum Switch {
    ON, OFF
}
