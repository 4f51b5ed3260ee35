package com.solnorix.plugincommons.widget.titlebar.listener;

import android.view.View;

/**
 * Clicks on the title bar's left (back) and right buttons.
 */
public interface OnBtnClickListener {
    void onLeftBtnClick(View v);

    void onRightBtnClick(View v);
}
