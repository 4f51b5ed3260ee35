package com.solnorix.ad.callback;

import com.solnorix.ad.mode.AdContent;

import java.util.List;

/**
 * A view that shows the ads its loader hands over.
 */
public interface AdContainer {
    void onAdFetched(List<AdContent> contents);
}
