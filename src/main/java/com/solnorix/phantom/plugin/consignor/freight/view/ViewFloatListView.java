package com.solnorix.phantom.plugin.consignor.freight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.module.freight.callback.ScrollState;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;

/**
 * A refreshable list under views that float over its top: a spacer header (getHeadSapceLayout)
 * keeps the first rows below them, and the drags are reported so that they can slide away. A
 * footer text says when there is no more data.
 */
public class ViewFloatListView extends SwipeMenuListView {
    private final LinearLayout headSpaceLayout;
    private final TextView footText;
    private ScrollViewCallbacks scrollViewCallbacks;
    private OnHeaderRefreshListener headerListener;
    private boolean firstScroll;
    private int dragStartScrollY;

    public ViewFloatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headSpaceLayout = new LinearLayout(context);
        headSpaceLayout.setOrientation(LinearLayout.VERTICAL);
        headSpaceLayout.addView(new View(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headSpaceLayout, null, false);
        footText = new TextView(context);
        footText.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footText.setPadding(0, padding, 0, padding);
        footText.setVisibility(GONE);
        addFooterView(footText, null, false);
    }

    public LinearLayout getHeadSapceLayout() {
        return headSpaceLayout;
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
        this.scrollViewCallbacks = callbacks;
    }

    public void setFooterNoMoreDataString(String text) {
        footText.setText(text);
    }

    public void setFootTextViewVisibility(int visibility) {
        footText.setVisibility(visibility);
    }

    @Override
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
        super.setOnHeaderRefreshListener(listener);
    }

    /**
     * Without it, pulling down does not refresh.
     */
    public void setHeaderRefreshEnalbe(boolean enable) {
        super.setOnHeaderRefreshListener(enable ? headerListener : null);
    }

    /**
     * Back to the state before any load-more: spinner and "no more data" hidden.
     */
    public void resetFooter() {
        onFooterRefreshComplete();
        footText.setVisibility(GONE);
    }

    /**
     * The list shows its footer spinner itself when it asks for the next page.
     */
    public void startFooterRefresh() {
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
