/*
 * Builds a vertical screen with a TitleBarView above the inflated subclass layout, then hands
 * control to initViews and initListeners. Subclasses choose the title and the layout by resource
 * id, where 0 means none.
 */
package com.solnorix.plugincommons.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnorix.plugincommons.widget.titlebar.TitleBarView;
import com.solnorix.plugincommons.widget.titlebar.listener.OnBtnClickListener;

/**
 * Screen with a title bar above the subclass's layout. onCreate shows the layout and then runs
 * initViews and initListeners.
 */
public abstract class BaseActivity extends BaseManagerActivity implements OnBtnClickListener {
    protected TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBarView(this);
        if (getTitleResId() != 0) {
            titleBar.setTitleText(getString(getTitleResId()));
        }
        // The title bar is full width at its own height; the content below gets height 0 with
        // weight 1 so it fills the rest.
        root.addView(titleBar, new LinearLayout.LayoutParams(-1, -2));
        if (getLayoutResId() != 0) {
            // Inflating against root without attaching lets the layout's root attributes resolve;
            // the view is added with its own params below.
            View content = LayoutInflater.from(this).inflate(getLayoutResId(), root, false);
            root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        setContentView(root);
        titleBar.setOnBtnClickListener(this);
        // This runs after setContentView and after the title bar exists, so both hooks can find
        // views and use titleBar.
        initViews();
        initListeners();
    }

    protected int getTitleResId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    public void setTitleText(String title) {
        titleBar.setTitleText(title);
    }

    public void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void goBack() {
        finish();
    }

    @Override
    public void onLeftBtnClick(View v) {
        // By default the back button finishes the screen; override goBack to change that.
        goBack();
    }

    @Override
    public void onRightBtnClick(View v) {
    }
}
