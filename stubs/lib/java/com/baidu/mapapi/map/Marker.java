// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: a point marker; keeps its position, icon and title.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private BitmapDescriptor icon;
    private final boolean flat;
    private final float anchorX;
    private final float anchorY;
    private String title;

    Marker(LatLng position, BitmapDescriptor icon, boolean flat, float anchorX, float anchorY) {
        this.position = position;
        this.icon = icon;
        this.flat = flat;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
