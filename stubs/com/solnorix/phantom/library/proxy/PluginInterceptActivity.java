package com.solnorix.phantom.library.proxy;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the plugin framework's activity base, through which the host runs plugin screens.
 * Here a plugin activity runs as an ordinary activity.
 */
public class PluginInterceptActivity extends FragmentActivity {
}
