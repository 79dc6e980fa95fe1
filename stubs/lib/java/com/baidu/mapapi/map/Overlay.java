// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: something drawn on the map (a Marker or a Polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
