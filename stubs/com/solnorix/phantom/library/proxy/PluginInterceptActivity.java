package com.solnorix.phantom.library.proxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the plugin framework's activity base, through which the host runs plugin screens.
 * Here a plugin activity runs as an ordinary activity. As the host does for a screen opened by a
 * route URL, each query parameter of the intent's URL becomes a String extra of the same name,
 * unless the intent already has that extra.
 */
public class PluginInterceptActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Uri data = intent == null ? null : intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                if (!intent.hasExtra(name)) {
                    intent.putExtra(name, data.getQueryParameter(name));
                }
            }
        }
        super.onCreate(savedInstanceState);
    }
}
