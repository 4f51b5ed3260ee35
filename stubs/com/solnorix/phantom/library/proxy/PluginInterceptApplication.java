package com.solnorix.phantom.library.proxy;

import android.app.Application;

import com.solnorix.host.HostService;

/**
 * Stand-in for the plugin framework's application base. Here the plugin runs as the app itself,
 * so its start also starts the host side: the host's services and its signed-in account.
 */
public class PluginInterceptApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HostService.start(this);
    }
}
