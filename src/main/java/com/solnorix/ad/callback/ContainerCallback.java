package com.solnorix.ad.callback;

import com.solnorix.ad.container.AdMarqueeView;

/**
 * Called with the marquee container once the user closed it.
 */
public interface ContainerCallback {
    void onClose(AdMarqueeView container);
}
