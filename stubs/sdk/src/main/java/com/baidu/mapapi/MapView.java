// Stand-in for the Baidu map SDK (2.x API), which no registry serves: a plain 2.x map view. It
// draws no tiles: a plain background with its overlays drawn over it, and child views pinned at
// their points (MapView.LayoutParams). A tap goes to the overlays, last first, until one takes it.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own centre and zoom, builds a fresh Projection from them and its current size on each
 * call, and lays out each child at its point shifted by the LayoutParams offsets and gravity bits.
 * Unlike the Baidu map view, a drag or pinch never pans or zooms the map here: a touch only
 * records where it went down, and a release within touch slop of that spot becomes a tap for the
 * overlays. Every touch event is consumed, whether or not an overlay takes the tap.
 */
public class MapView extends ViewGroup {
    static final int MIN_ZOOM = 3;
    static final int MAX_ZOOM = 18;
    private static final int BACKGROUND = Color.rgb(0xf5, 0xf1, 0xe8);

    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);
    /** A new map looks at the centre of Beijing. */
    private GeoPoint center = new GeoPoint(39915000, 116404000);
    private int zoom = 12;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return new Projection(center, zoom, mapWidth(), mapHeight());
    }

    public int getZoomLevel() {
        return zoom;
    }

    /** This plain map has no zoom buttons. */
    public void setBuiltInZoomControls(boolean on) {
    }

    /** Overlays are always drawn on this plain map. */
    public void setDrawOverlayWhenZooming(boolean on) {
    }

    void setZoom(int zoom) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        requestLayout();
        invalidate();
    }

    void setCenter(GeoPoint center) {
        this.center = center;
        requestLayout();
        invalidate();
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            Point p = lp.point != null ? projection.toPixels(lp.point, null) : new Point(0, 0);
            int x = p.x + lp.x;
            int y = p.y + lp.y;
            int horizontal = lp.alignment & 0x07;
            int vertical = lp.alignment & 0x70;
            if (horizontal == 0x01) {
                x -= w / 2;
            } else if (horizontal == 0x05) {
                x -= w;
            }
            if (vertical == 0x10) {
                y -= h / 2;
            } else if (vertical == 0x50) {
                y -= h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
                List<Overlay> all = new ArrayList<>(overlays);
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i).onTap(point, this)) {
                        break;
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0, LayoutParams.TOP_LEFT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, 0, 0, LayoutParams.TOP_LEFT);
    }

    /** Where a child stands: at a point (or the view's corner when null), moved by x and y pixels and
     * aligned on that spot by alignment (Gravity bits). */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int TOP_LEFT = 0x33;
        public static final int BOTTOM_CENTER = 0x51;

        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            this(width, height, point, 0, 0, alignment);
        }

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
