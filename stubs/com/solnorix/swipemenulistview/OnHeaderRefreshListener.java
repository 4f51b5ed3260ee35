// Stand-in for the host library's com.solnorix.swipemenulistview.OnHeaderRefreshListener: the list was pulled down.
package com.solnorix.swipemenulistview;

public interface OnHeaderRefreshListener {
    void onHeaderRefresh();
}
