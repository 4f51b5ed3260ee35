/*
 * Reports the page to Tracker.PageReporter on each resume, and again with an extra null argument
 * on each pause. Subclasses that keep the null page name are not reported, while a null module
 * name is passed on as it is.
 */
package com.solnorix.plugincommons.app;

import com.solnorix.phantom.library.proxy.PluginInterceptActivity;
import com.solnorix.plugin.reporter.Tracker;

/**
 * Screen that builds its own content; a named page is reported while it is shown.
 */
public abstract class BaseManagerActivity extends PluginInterceptActivity {

    public String getPageName() {
        return null;
    }

    public String getModuleName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPageName() != null) {
            Tracker.PageReporter.trackPage(getModuleName(), getPageName(), getClass().getName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPageName() != null) {
            Tracker.PageReporter.trackPage(getModuleName(), getPageName(), getClass().getName(), null);
        }
    }
}
