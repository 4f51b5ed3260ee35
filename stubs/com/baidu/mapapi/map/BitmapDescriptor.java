package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's marker icon. The stand-in map draws nothing, so the icon only
 * remembers where it came from (a view or a resource id).
 */
public class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
