package com.wuliuqq.wllocation;

/**
 * Stand-in for the location SDK's fix: a position in degrees.
 */
public class WLLocation {
    private final double latitude;
    private final double longitude;

    public WLLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
