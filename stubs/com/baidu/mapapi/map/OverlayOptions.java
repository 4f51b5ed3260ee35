package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's description of something to put on the map.
 */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
