/*
 * Scales dp by the display density, adding 0.5 so truncation rounds: 3 dp at density 1.5 gives 5.
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
