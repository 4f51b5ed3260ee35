package com.solnorix.phantom.plugin.consignor.freight.utils;

/**
 * Where a call to a cargo owner was started: from the call record (CAMCH) or the cargo list (CAMCM).
 */
public enum WLSourceType {
    CAMCH, CAMCM
}
