// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: an image for a marker,
// here just the drawable resource it was made from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
