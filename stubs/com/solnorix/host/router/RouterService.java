package com.solnorix.host.router;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the host's router: opens the screen that a "wlqq://..." (or web) URL names.
 */
public interface RouterService {
    void open(Activity activity, String url, Bundle extras);

    /** Opens the screen for the activity's result, answered under requestCode. */
    void openForResult(Activity activity, String url, int requestCode);
}
