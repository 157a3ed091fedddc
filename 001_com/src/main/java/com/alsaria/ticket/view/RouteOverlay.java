/*
 * Draws one driving route on a Baidu map as a single polyline through the way points of its steps,
 * in step order. setData stores the route, and addToMap redraws through the overlay manager, which
 * asks getOverlayOptions what to draw. zoomToSpan fits the camera to the same points. Marker and
 * polyline taps are not consumed.
 */
package com.alsaria.ticket.view;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * One driving route on the map: a line through the way points of all its steps.
 */
public class RouteOverlay extends MapOverlayManager {
	private DrivingRouteLine route;

	public RouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	/**
	 * Joins the way points of every step in order. A null route, step list or way-point list adds
	 * nothing, so the result may be empty but is never null.
	 */
	private List<LatLng> routePoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (route != null && route.getAllStep() != null) {
			for (DrivingRouteLine.DrivingStep step : route.getAllStep()) {
				if (step.getWayPoints() != null) {
					points.addAll(step.getWayPoints());
				}
			}
		}
		return points;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		List<LatLng> points = routePoints();
		// A polyline needs at least two points, so with fewer nothing is drawn. The colour is blue
		// at alpha 178 of 255, about 70% opaque.
		if (points.size() >= 2) {
			options.add(new PolylineOptions().points(points).width(10).color(Color.argb(178, 0, 78, 255)));
		}
		return options;
	}

	public void addToMap() {
		redraw();
	}

	/** Moves the camera so that the whole route is in view. */
	public void zoomToSpan() {
		List<LatLng> points = routePoints();
		if (map == null || points.isEmpty()) {
			return;
		}
		// Bounds built from every point frame the route whatever its shape or direction.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : points) {
			builder.include(point);
		}
		map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
