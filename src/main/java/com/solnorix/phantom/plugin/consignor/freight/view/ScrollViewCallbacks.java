package com.solnorix.phantom.plugin.consignor.freight.view;

import com.solnorix.phantom.plugin.consignor.freight.module.freight.callback.ScrollState;

/**
 * Scrolling of a list: its offset while it moves, and each change of direction.
 */
public interface ScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onScrollStateChanged(ScrollState scrollState);
}
