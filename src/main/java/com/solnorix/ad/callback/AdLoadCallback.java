/*
 * Lets callers react when an ad is shown, clicked or closed.
 */
package com.solnorix.ad.callback;

import com.solnorix.ad.mode.AdContent;

public interface AdLoadCallback {
    void onClose();

    void onShow(AdContent content);

    void onClick(AdContent content);
}
