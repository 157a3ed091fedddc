// Stand-in for the Baidu map SDK, which no registry serves: what a line is made from.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = 0xff000000;
    private int width = 5;
    private int zIndex;
    private boolean focus;

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions focus(boolean focus) {
        this.focus = focus;
        return this;
    }

    /** Lines are drawn solid on this plain map. */
    public PolylineOptions dottedLine(boolean dotted) {
        return this;
    }

    /** Lines are drawn in their colour, without textures, on this plain map. */
    public PolylineOptions textureIndex(List<Integer> indexes) {
        return this;
    }

    /** Lines are drawn in their colour, without textures, on this plain map. */
    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
        }
        Polyline line = new Polyline();
        line.points = points;
        line.color = color;
        line.width = width;
        line.zIndex = zIndex;
        line.focus = focus;
        return line;
    }
}
