// Stand-in for the Baidu map SDK (2.x API), which no registry serves: something a 2.x MapView draws
// over the map.
package com.baidu.mapapi;

import android.graphics.Canvas;

public class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
