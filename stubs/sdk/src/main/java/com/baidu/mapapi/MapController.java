// Stand-in for the Baidu map SDK (2.x API), which no registry serves: moves and zooms a 2.x
// MapView.
package com.baidu.mapapi;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoom) {
        mapView.setZoom(zoom);
        return mapView.getZoomLevel();
    }

    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }

    /** Zooms so that the given spans (microdegrees) fit in the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int zoom = MapView.MAX_ZOOM;
        while (zoom > MapView.MIN_ZOOM
                && (lonSpanE6 * Projection.pixelsPerMicrodegree(zoom) > mapView.mapWidth()
                        || latSpanE6 * Projection.pixelsPerMicrodegree(zoom) > mapView.mapHeight())) {
            zoom--;
        }
        mapView.setZoom(zoom);
    }
}
