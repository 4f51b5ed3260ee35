package com.solnorix.phantom.plugin.consignor.freight.module.subscription.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.module.freight.callback.ScrollState;
import com.solnorix.phantom.plugin.consignor.freight.view.ScrollViewCallbacks;
import com.solnorix.swipemenulistview.SwipeMenuListView;

/**
 * The cargo message list of the subscription screen: a refreshable list that also reports its
 * drags, so that the push-switch bar above it can follow them.
 */
public class SubscriptionListView extends SwipeMenuListView {
    private ScrollViewCallbacks scrollViewCallbacks;
    private boolean firstScroll;
    private int dragStartScrollY;

    public SubscriptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The push-switch bar is shown above this list.
     */
    public boolean isSwitchEnabled() {
        return true;
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
        this.scrollViewCallbacks = callbacks;
    }

    public void stopHeaderRefresh() {
        onHeaderRefreshComplete();
    }

    /**
     * The list shows its footer spinner itself when it asks for the next page.
     */
    public void startFooterRefresh() {
    }

    public void stopFooterRefresh() {
        onFooterRefreshComplete();
    }

    /**
     * Pixels scrolled from the top, counting rows above the first visible one at its height.
     */
    public int getCurrentScrollY() {
        View first = getChildAt(0);
        return first == null ? 0 : getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (scrollViewCallbacks != null) {
            int scrollY = getCurrentScrollY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    firstScroll = true;
                    dragStartScrollY = scrollY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    scrollViewCallbacks.onScrollChanged(scrollY, firstScroll, true);
                    firstScroll = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scrollViewCallbacks.onScrollStateChanged(scrollY > dragStartScrollY ? ScrollState.UP
                            : scrollY < dragStartScrollY ? ScrollState.DOWN : ScrollState.STOP);
                    break;
                default:
                    break;
            }
        }
        return handled;
    }
}
