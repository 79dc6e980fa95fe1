// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: options of a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private boolean flat;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private BitmapDescriptor icon;
    private LatLng position;

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(position, icon, flat, anchorX, anchorY);
    }
}
