package com.solnorix.phantom.plugin.consignor.freight.module.subscription.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solnorix.phantom.plugin.consignor.freight.view.ViewFloatListView;

/**
 * The cargo message list of the subscription screen, under its push-switch bar.
 */
public class SubscriptionListView extends ViewFloatListView {

    public SubscriptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The push-switch bar is shown above this list.
     */
    public boolean isSwitchEnabled() {
        return true;
    }

    public void stopHeaderRefresh() {
        onHeaderRefreshComplete();
    }

    public void stopFooterRefresh() {
        onFooterRefreshComplete();
    }
}
