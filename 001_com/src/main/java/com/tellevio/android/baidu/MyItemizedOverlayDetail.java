/*
 * Draws a marker for the overlay items on a Baidu map and shows a floating info view over a tapped
 * marker. addItem calls populate so the base class re-reads size and createItem. setInfoView must
 * be called before any tap, because both tap handlers use infoView directly.
 */
package com.tellevio.android.baidu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;

public class MyItemizedOverlayDetail extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
	private MapView mapView;
	private View infoView;
	private Drawable markerDrawable;
	/**
	 * Stays -1 until the first tap; after that it holds the index of the last tapped item.
	 */
	private int selectedIndex = -1;

	public MyItemizedOverlayDetail(MapView mapView,
			Drawable markerDrawable) {
		super(boundCenterBottom(markerDrawable));
		this.mapView = mapView;
		this.markerDrawable = markerDrawable;
		populate();
	}

	public final void setInfoView(View view) {
		infoView = view;
	}

	public final void addItem(OverlayItem item) {
		items.add(item);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		// markerDrawable must be a BitmapDrawable or this cast throws; draw also needs at least
		// one OverlayItemModel in items.
		Bitmap bitmap = ((BitmapDrawable) markerDrawable).getBitmap();

		OverlayItemModel item = (OverlayItemModel) getItem(0);
		Point point = projection.toPixels(item.getPoint(), null);
		// Puts the bitmap's bottom centre on the point: a 40x60 bitmap at pixel (200,300) is drawn
		// from (180,240).
		canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2, point.y
				- bitmap.getHeight(), null);

		boundCenterBottom(markerDrawable);
	}

	@Override
	protected boolean onTap(int i) {
		selectedIndex = i;
		getIndexToDraw(i);
		OverlayItemModel item = (OverlayItemModel) items
				.get(selectedIndex);
		this.setFocus(item);
		// The info view is tagged with the item, then laid out at the item's point, shifted up by
		// the marker height less 10, so a 60 px marker gives a -50 offset.
		infoView.setTag(item);
		// 让infoView显示在点击的item上
		GeoPoint geoPoint = item.getPoint();
		// 81: 底部居中对齐
		MapView.LayoutParams param = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				geoPoint, 0, -markerDrawable.getIntrinsicHeight() + 10,
				81);
		// 必须调用updateViewLayout，否则不能改变位置。
		mapView.updateViewLayout(infoView, param);
		infoView.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		// A tap on the map hides the info view, and then the base class handling runs.
		infoView.setVisibility(View.GONE);
		return super.onTap(geoPoint, mapView);
	}

	@Override
	public int size() {
		return items.size();
	}
}
