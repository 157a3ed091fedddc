/*
 * Keeps a map's overlays in sync with what a subclass supplies. redraw removes every overlay it
 * added before, then adds one overlay per option from getOverlayOptions and remembers each result.
 * zoomToFit frames the markers among those overlays. With a null map, every method does nothing.
 */
package com.alsaria.ticket.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class MapOverlayManager implements
		BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
	BaiduMap map = null;
	private List<OverlayOptions> overlayOptions = null;
	List<Overlay> overlays = null;

	public MapOverlayManager(BaiduMap map) {
		this.map = map;
		if (overlayOptions == null)
			overlayOptions = new ArrayList<OverlayOptions>();
		if (overlays == null)
			overlays = new ArrayList<Overlay>();
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void redraw() {
		if (map == null)
			return;
		clearOverlays();
		// A null result from the subclass leaves the map with no overlays after the clear.
		if (getOverlayOptions() != null)
			overlayOptions.addAll(getOverlayOptions());
		for (OverlayOptions option : overlayOptions) {
			overlays.add(map.addOverlay(option));
		}
	}

	public final void clearOverlays() {
		if (map == null)
			return;
		for (Overlay ol : overlays) {
			ol.remove();
		}
		overlayOptions.clear();
		overlays.clear();
	}

	public void zoomToFit() {
		if (map == null)
			return;
		if (overlays.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Overlay ol : overlays) {
				// Only markers count toward the bounds; other overlay types are skipped.
				if (ol instanceof Marker)
					builder.include(((Marker) ol).getPosition());
			}
			map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
					.build()));
		}
	}
}
