package com.solnorix.phantom.plugin.consignor.freight.base;

import android.os.Bundle;
import android.view.Window;

import com.solnorix.phantom.library.proxy.PluginInterceptActivity;

/**
 * A screen shown as a dialog: no title; the subclass sets its own content.
 */
public class AdvDialogActivity extends PluginInterceptActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
