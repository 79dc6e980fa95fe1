// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: a change of the map status, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
