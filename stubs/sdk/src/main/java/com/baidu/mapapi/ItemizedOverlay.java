// Stand-in for the Baidu map SDK (2.x API), which no registry serves: an overlay of marked items.
// It draws each item's marker at its point and hands a tap on a marker to onTap(index).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<>();
    private Item focus;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the marker's bounds so that its bottom centre stands on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items again through size() and createItem(). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    /** Items are drawn in their own order. */
    protected int getIndexToDraw(int drawingOrder) {
        return drawingOrder;
    }

    public void setFocus(Item item) {
        focus = item;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || defaultMarker == null) {
            return;
        }
        Projection projection = mapView.getProjection();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(getIndexToDraw(i));
            Point p = projection.toPixels(item.getPoint(), null);
            canvas.save();
            canvas.translate(p.x, p.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    protected boolean onTap(int index) {
        return false;
    }

    /** The last-drawn item whose marker covers the tapped point gets the tap. */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        if (defaultMarker == null) {
            return false;
        }
        Projection projection = mapView.getProjection();
        Point tapped = projection.toPixels(point, null);
        Rect bounds = defaultMarker.getBounds();
        for (int i = items.size() - 1; i >= 0; i--) {
            Point p = projection.toPixels(items.get(i).getPoint(), null);
            if (bounds.contains(tapped.x - p.x, tapped.y - p.y)) {
                return onTap(i);
            }
        }
        return false;
    }
}
