/*
 * Builds the overlays of one driving route for OverlayManager. setData stores the route, and
 * buildOverlayOptions turns its start and terminal into two markers and a straight two-point
 * polyline, not the route's step-by-step path. addToMap, removeFromMap and zoomToSpan pass
 * straight to the manager's draw, clearOverlays and zoomToMarkers, so setData must come before
 * addToMap for anything to be drawn.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.solnorix.phantom.plugin.consignor.freight.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws a driving route: a marker at its start and at its end, and the line between them.
 */
public class RouteOverlay extends OverlayManager {
    private DrivingRouteLine route;

    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine route) {
        this.route = route;
    }

    @Override
    public List<OverlayOptions> buildOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // With no route, or with a missing start or terminal, the list is empty and nothing is
        // drawn.
        if (route == null || route.getStarting() == null || route.getTerminal() == null) {
            return options;
        }
        LatLng start = route.getStarting().getLocation();
        LatLng end = route.getTerminal().getLocation();
        options.add(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_route_start)));
        options.add(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_route_end)));
        options.add(new PolylineOptions().points(Arrays.asList(start, end)));
        return options;
    }

    public void addToMap() {
        draw();
    }

    public void removeFromMap() {
        clearOverlays();
    }

    public void zoomToSpan() {
        zoomToMarkers();
    }

    /**
     * Returning false from both click handlers leaves marker and polyline taps unhandled here.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
