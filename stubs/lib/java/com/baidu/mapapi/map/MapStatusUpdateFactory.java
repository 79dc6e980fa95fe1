// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: makes MapStatusUpdates.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
