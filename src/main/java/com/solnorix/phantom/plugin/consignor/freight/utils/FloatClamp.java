package com.solnorix.phantom.plugin.consignor.freight.utils;

/**
 * Keeps a value within bounds.
 */
public class FloatClamp {

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
