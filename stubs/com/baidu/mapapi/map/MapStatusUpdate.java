package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's camera change: a new centre, zoom level or bounds.
 */
public class MapStatusUpdate {
    final LatLng center;
    final Float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng center, Float zoom, LatLngBounds bounds) {
        this.center = center;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
