/*
 * Base for drawing a set of overlays on a BaiduMap and taking them off again. Subclasses supply
 * OverlayOptions through buildOverlayOptions. draw clears the earlier drawing, adds each option to
 * the map and keeps the returned Overlay handles in overlays, which clearOverlays removes and
 * zoomToMarkers reads. A null map turns all three into no-ops.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类提供一个能够显示和管理多个Overlay的基类
 */
public abstract class OverlayManager implements
        BaiduMap.OnMarkerClickListener,
        BaiduMap.OnPolylineClickListener {

    BaiduMap map = null;

    private List<OverlayOptions> overlayOptions = null;

    List<Overlay> overlays = null;

    /**
     * 通过一个BaiduMap 对象构造
     *
     * @param baiduMap 地图实例
     */
    public OverlayManager(BaiduMap baiduMap) {
        map = baiduMap;
        if (this.overlayOptions == null) {
            this.overlayOptions = new ArrayList<OverlayOptions>();
        }
        if (this.overlays == null) {
            this.overlays = new ArrayList<Overlay>();
        }
    }

    /**
     * 覆写此方法以设置overlayOptions,管理该overlay
     *
     * @return 管理的overlay的配置列表
     */
    public abstract List<OverlayOptions> buildOverlayOptions();

    /**
     * 将所有的overlay 添加到地图上
     */
    public final void draw() {
        if (map == null) {
            return;
        }
        clearOverlays();

        if (this.buildOverlayOptions() != null) {
            // buildOverlayOptions runs twice, once for the null check and once here, and only the
            // second result is added, after the clear above.
            this.overlayOptions.addAll(this.buildOverlayOptions());
        }
        for (OverlayOptions option : this.overlayOptions) {
            overlays.add(map.addOverlay(option));
        }
    }

    /**
     * 删除所有Overlay
     */
    public final void clearOverlays() {
        if (map == null) {
            return;
        }
        for (Overlay mMarker : overlays) {
            mMarker.remove();
        }
        overlayOptions.clear();
        overlays.clear();
    }

    /**
     * 调整地图视野到合适的位置
     */
    public void zoomToMarkers() {
        if (map == null || overlays.size() <= 0) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay o : overlays) {
            // Only Marker overlays extend the bounds, so polylines and other shapes do not affect
            // the fitted view.
            if (o instanceof Marker) {
                builder.include(((Marker) o).getPosition());
            }
        }

        // If no Marker was found, the builder gets no points before build is called.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
