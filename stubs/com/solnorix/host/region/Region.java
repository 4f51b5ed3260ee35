package com.solnorix.host.region;

import java.io.Serializable;

/**
 * Stand-in for the host's region record: an administrative region (province, city or district)
 * with its centre in degrees x 1e6. Regions are equal when their ids are.
 */
public class Region implements Serializable {
    private long id;
    private String name;
    private int lat;
    private int lng;

    public Region() {
    }

    public Region(long id, String name, int lat, int lng) {
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLat() {
        return lat;
    }

    public int getLng() {
        return lng;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
