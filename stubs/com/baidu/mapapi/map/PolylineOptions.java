package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's line description.
 */
public class PolylineOptions extends OverlayOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions points(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        return new Polyline(map, new ArrayList<>(points));
    }
}
