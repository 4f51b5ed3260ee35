package com.solnorix.ad.container.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a banner's ad pictures.
 */
public class AdViewPager extends ViewPager {

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
