// Stand-in for the host library's com.solnorix.swipemenulistview.SwipeMenuListView: a ListView with pull-down refresh and
// load-more at its end.
package com.solnorix.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    private final TextView header;
    private final TextView footer;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean footerEnabled;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private float downY = -1;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = addIndicator(true);
        footer = addIndicator(false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) loadMore();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    private TextView addIndicator(boolean top) {
        LinearLayout box = new LinearLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(top ? "Refreshing..." : "Loading...");
        text.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setVisibility(GONE);
        box.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (top) addHeaderView(box, null, false);
        else addFooterView(box, null, false);
        return text;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setRefreshFooterEnable(boolean enable) {
        footerEnabled = enable;
    }

    /** Shows the header spinner only; the listener is not called. */
    public void startHeaderRefresh() {
        headerRefreshing = true;
        header.setVisibility(VISIBLE);
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        header.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footer.setVisibility(GONE);
    }

    /** Sees the whole gesture, also when a clickable row takes it: a pull that starts at the list's top refreshes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float pull = downY < 0 ? 0 : ev.getY() - downY;
                downY = -1;
                if (pull > 60 * getResources().getDisplayMetrics().density && !headerRefreshing && headerListener != null) {
                    startHeaderRefresh();
                    headerListener.onHeaderRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The first child starts at the top with only headers (zero-height ones are not laid out) above it. */
    private boolean atTop() {
        View first = getChildAt(0);
        return first == null || getFirstVisiblePosition() <= getHeaderViewsCount() && first.getTop() >= getListPaddingTop();
    }

    private void loadMore() {
        if (!footerEnabled || footerRefreshing || headerRefreshing || footerListener == null) return;
        footerRefreshing = true;
        footer.setVisibility(VISIBLE);
        footerListener.onFooterRefresh();
    }
}
