package com.solnorix.phantom.plugin.consignor.freight.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solnorix.plugincommons.app.BaseActivity;

/**
 * A screen that rises from the bottom edge, full width; with no title it shows no title bar.
 */
public class WLBottonBaseDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (getTitleResId() == 0) {
            titleBar.setVisibility(View.GONE);
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
