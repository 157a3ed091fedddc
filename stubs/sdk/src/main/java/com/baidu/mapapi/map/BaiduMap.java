// Stand-in for the Baidu map SDK, which no registry serves: the map behind a MapView. It keeps the
// overlays in a list, the status (centre and zoom) that updates set, the info window and the user's
// position, and tells the listeners as the real map would: status changes after they are applied,
// marker and map clicks from the view's taps. There are no tiles and no network.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    /** Where a new map looks: the centre of Beijing, zoom 12. */
    static final MapStatus DEFAULT_STATUS = new MapStatus(new LatLng(39.915, 116.404), 12);

    private final Handler main = new Handler(Looper.getMainLooper());

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = DEFAULT_STATUS;
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private OnMapClickListener mapClickListener;
    private OnPolylineClickListener polylineListener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    void toTop(Marker marker) {
        overlays.remove(marker);
        overlays.add(marker);
        changed();
    }

    /** The overlays, in drawing order (lowest zIndex first, then the order they were added). */
    List<Overlay> overlays() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return sorted;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        changed();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        move(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        move(update);
    }

    private void move(MapStatusUpdate update) {
        status = update.apply(status, view.mapWidth(), view.mapHeight());
        changed();
        final MapStatus moved = status;
        final OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            // The real map reports a move after it has been drawn, not within the call.
            main.post(() -> {
                listener.onMapStatusChangeStart(moved);
                listener.onMapStatusChange(moved);
                listener.onMapStatusChangeFinish(moved);
            });
        }
    }

    public Projection getProjection() {
        return new Projection(status, view.mapWidth(), view.mapHeight());
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.showInfoWindow(window);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.hideInfoWindow(infoWindow);
            infoWindow = null;
        }
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            move(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        } else {
            changed();
        }
    }

    /** The user's position when it is to be shown, else null. */
    MyLocationData shownLocation() {
        return myLocationEnabled ? myLocationData : null;
    }

    MyLocationConfiguration myLocationConfiguration() {
        return myLocationConfiguration;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineListener = listener;
    }

    /** A tap on the view: the topmost marker under it gets it, else the map. */
    void tap(int x, int y) {
        Marker hit = view.markerAt(x, y);
        if (hit != null) {
            if (markerListener != null) {
                markerListener.onMarkerClick(hit);
            }
            return;
        }
        Polyline line = view.polylineAt(x, y);
        if (line != null && polylineListener != null) {
            polylineListener.onPolylineClick(line);
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new android.graphics.Point(x, y)));
        }
    }

    void changed() {
        view.invalidate();
        view.requestLayout();
    }
}
