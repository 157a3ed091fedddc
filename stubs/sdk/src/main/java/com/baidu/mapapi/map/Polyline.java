// Stand-in for the Baidu map SDK, which no registry serves: a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int color;
    int width;
    boolean focus;

    public void setFocus(boolean focus) {
        this.focus = focus;
        changed();
    }
}
