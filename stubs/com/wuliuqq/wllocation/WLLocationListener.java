package com.wuliuqq.wllocation;

/**
 * Stand-in for the location SDK's listener: one fix, or a failure.
 */
public interface WLLocationListener {
    void onReceiveLocation(WLLocation location);

    void onLocationFailed(int errcode, String message);
}
