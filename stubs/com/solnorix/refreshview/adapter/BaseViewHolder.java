// Stand-in for the host library's com.solnorix.refreshview.adapter.BaseViewHolder: a row's views and its current position.
package com.solnorix.refreshview.adapter;

public class BaseViewHolder {
    public int position;
}
