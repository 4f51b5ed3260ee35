package com.solnorix.phantom.plugin.consignor.freight.module.subscription.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The unread badge of the subscription entry on the find-freight tab.
 */
public class SubscribeMsgPointView extends TextView {

    public SubscribeMsgPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
