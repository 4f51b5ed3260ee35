/*
 * An immutable coordinate pair set once by the constructor; there is no range check, so any
 * double, NaN included, is kept as given.
 */
package com.solnorix.plugincommons.location;

/**
 * A located address: its coordinates in degrees.
 */
public class AddressComponent {
    private final double latitude;
    private final double longitude;

    public AddressComponent(double latitude, double longitude) {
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
