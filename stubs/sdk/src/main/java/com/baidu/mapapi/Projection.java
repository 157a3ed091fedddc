// Stand-in for the Baidu map SDK (2.x API), which no registry serves: converts between points and
// pixels of a 2.x MapView, on a flat projection around the map's centre (256 pixels for 360 degrees
// at zoom 0).
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
    private final GeoPoint center;
    private final int zoom;
    private final int width;
    private final int height;

    Projection(GeoPoint center, int zoom, int width, int height) {
        this.center = center;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    static double pixelsPerMicrodegree(int zoom) {
        return 256 * Math.pow(2, zoom) / 360e6;
    }

    /** The pixel of the point, written into out when given. */
    public Point toPixels(GeoPoint point, Point out) {
        double scale = pixelsPerMicrodegree(zoom);
        Point p = out != null ? out : new Point();
        p.x = (int) Math.round(width / 2.0 + (point.getLongitudeE6() - center.getLongitudeE6()) * scale);
        p.y = (int) Math.round(height / 2.0 - (point.getLatitudeE6() - center.getLatitudeE6()) * scale);
        return p;
    }

    public GeoPoint fromPixels(int x, int y) {
        double scale = pixelsPerMicrodegree(zoom);
        return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - height / 2.0) / scale),
                (int) Math.round(center.getLongitudeE6() + (x - width / 2.0) / scale));
    }
}
