package com.solnorix.ad.callback;

import com.solnorix.ad.container.AdMarqueeView;

/**
 * Called with the marquee container once it is bound.
 */
public interface ContainerCallback {
    void onBind(AdMarqueeView container);
}
