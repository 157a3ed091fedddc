// Stand-in for the Baidu map SDK, which no registry serves: converts between points on the map and
// pixels of the view, on a flat projection around the map's centre (256 pixels for 360 degrees at
// zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;
import com.baidu.mapapi.model.LatLng;

public final class Projection {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    static float zoomForSpan(double degrees, int pixels) {
        return (float) (Math.log(pixels * 360 / (256 * degrees)) / Math.log(2));
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public Point toScreenLocation(LatLng point) {
        double scale = pixelsPerDegree(status.zoom);
        int x = (int) Math.round(width / 2.0 + (point.longitude - status.target.longitude) * scale);
        int y = (int) Math.round(height / 2.0 - (point.latitude - status.target.latitude) * scale);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pixelsPerDegree(status.zoom);
        return new LatLng(status.target.latitude - (point.y - height / 2.0) / scale,
                status.target.longitude + (point.x - width / 2.0) / scale);
    }
}
