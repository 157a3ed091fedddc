// Stand-in for the Baidu map SDK, which no registry serves: a plain map view. It draws no tiles: a
// plain background with the map's lines, markers and the user's position at their projected pixels,
// and the info window's view as a child pinned above its point. A tap goes to the marker under it,
// else to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = Color.rgb(0xf5, 0xf1, 0xe8);
    /** Size of a marker whose image can't be loaded. */
    private static final int PLAIN_MARKER = 48;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        // Marker images load from the SDK's context; a map view gives one if the app gave none.
        if (SDKInitializer.getContext() == null) {
            SDKInitializer.initialize(context);
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Rendering is not paused or resumed here (the body is empty), unlike the SDK's view, whose
     * onResume and onPause resume and pause the map's drawing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only the map's overlays are cleared; the view stays usable, whereas the SDK's onDestroy
     * releases the map itself.
     */
    public void onDestroy() {
        map.clear();
    }

    /** This plain map has no zoom buttons. */
    public void showZoomControls(boolean show) {
    }

    /** This plain map has no scale bar. */
    public void showScaleControl(boolean show) {
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    void showInfoWindow(InfoWindow window) {
        if (window.view != null && window.view.getParent() == null) {
            addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    void hideInfoWindow(InfoWindow window) {
        if (window.view != null && window.view.getParent() == this) {
            removeView(window.view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow();
        if (window != null && window.view != null && window.view.getParent() == this) {
            // The window's bottom centre stands on its point, moved by its y offset.
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = window.view.getMeasuredWidth();
            int h = window.view.getMeasuredHeight();
            int x = p.x - w / 2;
            int y = p.y + window.yOffset - h;
            window.view.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        Projection projection = map.getProjection();
        // Overlays are drawn in list order, so later ones land on top; zIndex plays no part here,
        // unlike the SDK, which stacks overlays by it.
        for (Overlay overlay : map.overlays()) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.focus ? line.width * 1.5f : line.width);
                Point last = null;
                for (LatLng point : line.points) {
                    Point p = projection.toScreenLocation(point);
                    if (last != null) {
                        canvas.drawLine(last.x, last.y, p.x, p.y, paint);
                    }
                    last = p;
                }
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Bitmap bitmap = marker.icon == null ? null : marker.icon.bitmap(getContext());
                Point p = projection.toScreenLocation(marker.position);
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, p.x - marker.anchorX * bitmap.getWidth(),
                            p.y - marker.anchorY * bitmap.getHeight(), null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y - PLAIN_MARKER / 2f, PLAIN_MARKER / 4f, paint);
                }
            }
        }
        // Only a dot or the custom marker is drawn: no accuracy circle and no direction, although
        // the SDK draws the circle in the configured colours.
        MyLocationData location = map.shownLocation();
        if (location != null) {
            Point p = projection.toScreenLocation(new LatLng(location.latitude, location.longitude));
            MyLocationConfiguration config = map.myLocationConfiguration();
            Bitmap icon = config == null || config.customMarker == null ? null : config.customMarker.bitmap(getContext());
            if (icon != null && !icon.isRecycled()) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                paint.setColor(Color.BLUE);
                canvas.drawCircle(p.x, p.y, 12, paint);
            }
        }
    }

    /**
     * Only taps are handled; drags and pinches neither move nor zoom this map, unlike the SDK's
     * view, where these gestures pan and zoom by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.tap((int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /** The topmost marker whose image covers the pixel, or null. */
    Marker markerAt(int x, int y) {
        Projection projection = map.getProjection();
        List<Overlay> overlays = map.overlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlays.get(i);
            Bitmap bitmap = marker.icon == null ? null : marker.icon.bitmap(getContext());
            int w = bitmap != null ? bitmap.getWidth() : PLAIN_MARKER;
            int h = bitmap != null ? bitmap.getHeight() : PLAIN_MARKER;
            Point p = projection.toScreenLocation(marker.position);
            float left = p.x - marker.anchorX * w;
            float top = p.y - marker.anchorY * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                return marker;
            }
        }
        return null;
    }

    /** The topmost line that passes within a finger's width of the pixel, or null. */
    Polyline polylineAt(int x, int y) {
        Projection projection = map.getProjection();
        List<Overlay> overlays = map.overlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Polyline)) {
                continue;
            }
            Polyline line = (Polyline) overlays.get(i);
            double reach = Math.max(line.width, PLAIN_MARKER / 2);
            Point last = null;
            for (LatLng point : line.points) {
                Point p = projection.toScreenLocation(point);
                if (last != null && distanceToSegment(x, y, last, p) <= reach) {
                    return line;
                }
                last = p;
            }
        }
        return null;
    }

    private static double distanceToSegment(int x, int y, Point a, Point b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : ((x - a.x) * dx + (y - a.y) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(x - (a.x + t * dx), y - (a.y + t * dy));
    }
}
