/*
 * Base for a plugin tab view that turns the host's tab and lifecycle calls into paired onTabShow
 * and onTabHide hooks. A shown flag tracks whether the tab is visible. While it is set, onResume
 * and onPause forward to those hooks; visible and inVisible set or clear it.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solnorix.phantom.plugin.consignor.freight.osgi.ContextResolver;
import com.solnorix.consignor.communication.IPluginTabView;

public abstract class BaseTabView extends FrameLayout implements IPluginTabView {

    /**
     * Set to true by the constructor, so a new tab counts as shown and the first onResume calls
     * onTabShow.
     */
    private boolean shown = false;

    protected Activity activity;

    public BaseTabView(@NonNull Context context,
                       @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindContext(context);
    }

    private void bindContext(Context context) {
        shown = true;
        // The cast fails unless an Activity is behind the context.
        this.activity = (Activity) ContextResolver.resolve(context);
    }

    /**
     * 隐藏tab
     */
    @Override
    public void inVisible() {
        // Hide runs while the flag is still true, before it is cleared.
        onTabHide();
        shown = false;
    }

    /**
     * tab显示
     */
    @Override
    public void visible() {
        shown = true;
        onTabShow();
    }

    /**
     * 宿主Activity已经回到前台
     */
    @Override
    public void onResume() {
        // A hidden tab gets no show or hide from the host Activity's lifecycle.
        if (shown) {
            onTabShow();
        }
    }

    /**
     * 宿主Activity退到后台
     */
    @Override
    public void onPause() {
        if (shown) {
            onTabHide();
        }
    }

    @Override
    public void clickTab(String tab) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * tab 显示时调用
     */
    protected abstract void onTabShow();

    /**
     * tab 隐藏时调用
     */
    protected abstract void onTabHide();
}
