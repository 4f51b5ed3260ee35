/*
 * Searches a view tree depth first, children in index order, and returns the first TextView whose
 * whole text equals the given string, or null if none matches; views are searched whatever their
 * visibility.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds what a person would tap by its text.
 */
final class FreightScreens {

    private FreightScreens() {
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
