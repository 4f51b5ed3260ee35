package com.solnorix.phantom.plugin.consignor.freight.module.freight.callback;

/**
 * The direction a list is being scrolled in: UP moves the content up (towards later items), DOWN
 * towards the top, STOP when it rests.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
