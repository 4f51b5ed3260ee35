package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map (the renderer is not rebuilt): it keeps the overlays put
 * on it and the camera's centre, zoom and bounds, and draws nothing. Safe to use from any thread.
 */
public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng center;
    private float zoom = 12f;
    private LatLngBounds bounds;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public synchronized Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        return overlay;
    }

    synchronized void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public synchronized void clear() {
        overlays.clear();
    }

    public synchronized void setMapStatus(MapStatusUpdate update) {
        if (update.center != null) {
            center = update.center;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.bounds != null && update.bounds.southwest != null) {
            bounds = update.bounds;
            center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        }
    }

    /** Without a renderer there is nothing to animate: the change applies at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** The camera's centre, or null before one is set. */
    public synchronized LatLng getCenter() {
        return center;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Tells the map click listener about a tap at the centre; false when none listens. */
    boolean tap() {
        OnMapClickListener listener = mapClickListener;
        if (listener == null) {
            return false;
        }
        listener.onMapClick(getCenter());
        return true;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
