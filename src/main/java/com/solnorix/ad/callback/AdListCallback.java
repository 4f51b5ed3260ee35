/*
 * Reports the outcome of an ad list request: either failure or the fetched list.
 */
package com.solnorix.ad.callback;

import com.solnorix.ad.mode.AdContent;

import java.util.List;

public interface AdListCallback {
    void onFailed();

    void onSuccess(List<AdContent> contents);
}
