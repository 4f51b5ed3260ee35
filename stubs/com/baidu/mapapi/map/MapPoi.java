package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's point of interest on the map. The stand-in map shows none.
 */
public class MapPoi {
    public String name;
    public LatLng position;
}
