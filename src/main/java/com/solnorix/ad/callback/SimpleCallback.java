/*
 * Signals, without any data, that something has become ready.
 */
package com.solnorix.ad.callback;

public interface SimpleCallback {
    void onReady();
}
