// Stand-in for the Baidu map SDK, which no registry serves: a change of the map's status, applied
// against the status it finds and the size of the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final float zoomBy;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            float fit = Projection.MAX_ZOOM;
            if (lngSpan > 0) {
                fit = Math.min(fit, Projection.zoomForSpan(lngSpan, width));
            }
            if (latSpan > 0) {
                fit = Math.min(fit, Projection.zoomForSpan(latSpan, height));
            }
            return new MapStatus(bounds.getCenter(), Projection.clampZoom(fit));
        }
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom + zoomBy : zoom;
        return new MapStatus(newTarget, Projection.clampZoom(newZoom));
    }
}
