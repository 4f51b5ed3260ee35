package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's thing on the map; remove() takes it off.
 */
public class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
