// Stand-in for the host library's com.solnorix.swipemenulistview.OnFooterRefreshListener: the list reached its end.
package com.solnorix.swipemenulistview;

public interface OnFooterRefreshListener {
    void onFooterRefresh();
}
