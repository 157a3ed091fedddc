/*
 * Keeps a set of Baidu map overlays in step with what a subclass builds. refresh() removes the
 * current overlays, asks buildOverlayOptions() for new options, adds each one to the map and keeps
 * the returned overlays. clearOverlays() and zoomToFit() later use that list to remove the
 * overlays or frame them.
 */
package com.alsaria.hotel.views;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的覆盖物
 */

public abstract class MapOverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    /**
     * 覆盖物option-列表
     */
    private List<OverlayOptions> overlayOptions = null;

    List<Overlay> overlays = null;
    private BaiduMap map;

    MapOverlayManager(BaiduMap map) {
        this.map = map;
        if (overlayOptions == null) {
            overlayOptions = new ArrayList<>();
        }
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
    }


    /**
     * Clears first, so each refresh replaces what is on the map rather than adding to it; a null
     * list from the subclass leaves the map empty.
     */
    public final void refresh() {
        clearOverlays();

        List<OverlayOptions> buidls = buildOverlayOptions();
        if (buidls != null) {
            overlayOptions.addAll(buidls);
        }

        for (OverlayOptions op : overlayOptions) {
            overlays.add(map.addOverlay(op));
        }
    }

    public abstract List<OverlayOptions> buildOverlayOptions();

    /**
     * 清除Overlays
     */
    public final void clearOverlays() {
        if (map == null) return;
        for (Overlay o : overlays) {
            o.remove();
        }
        overlayOptions.clear();
        overlays.clear();
    }

    /**
     * 缩放到合适的级别
     */
    public void zoomToFit() {
        // Only Marker overlays add points to the bounds; other overlay types are skipped.
        if (map == null) return;
        if (overlays != null && overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay o : overlays) {
                if (o instanceof Marker) {
                    builder.include(((Marker) o).getPosition());
                }
            }
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }



}
