/*
 * Reads strings, formatted strings and drawables through the context that AppContext holds, so
 * callers need no context of their own.
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.graphics.drawable.Drawable;

import com.solnorix.utils.AppContext;

/**
 * The plugin's resources, looked up without a context at hand.
 */
public class DrawableUtils {

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        // The args fill the string resource's placeholders, formatted as Context.getString does.
        return AppContext.getContext().getString(resId, args);
    }

    public static Drawable getDrawable(int resId) {
        return AppContext.getContext().getResources().getDrawable(resId);
    }
}
