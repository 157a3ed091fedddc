/*
 * Item decoration that paints a white rounded-rectangle background behind a RecyclerView's items
 * and then clips later drawing to that shape. The constructor registers a layout listener that
 * rebuilds the rectangle and rounded path from the list's measured size and the four stored radii,
 * and onDraw draws and clips with them. onDraw needs a layout to have run first, because rect and
 * clipPath are null until the listener sets them.
 */
package com.alsaria.route.order.group.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.ViewTreeObserver;

import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomRightRadius = 0;
    private int bottomLeftRadius = 0;
    /**
     * Both are replaced on each layout and are null before the first one.
     */
    private RectF rect;
    private Path clipPath;

    public RecyclerViewCornerRadius(final RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rect = new RectF(0, 0,
                        recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight());
                clipPath = new Path();
                clipPath.reset();
                // Each corner takes an x and y radius, hence every value twice. Radii are read
                // only here, so setCornerRadii takes effect from the next layout.
                clipPath.addRoundRect(rect, new float[]{topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius}, Path.Direction.CCW);
                // Runs on every layout, so the path follows later size changes of the list.
            }
        });
    }

    public void setCornerRadii(@Px int topLeft, @Px int topRight, @Px int bottomRight, @Px int bottomLeft) {
        topLeftRadius = topLeft;
        topRightRadius = topRight;
        bottomRightRadius = bottomRight;
        bottomLeftRadius = bottomLeft;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        //画白色圆角背景
        c.drawPath(clipPath, paint);
        //裁剪
        c.clipRect(rect);
        // From P the one-argument clipPath intersects with the clipRect above; before P,
        // Region.Op.REPLACE sets the clip to the path alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            c.clipPath(clipPath);
        } else {
            c.clipPath(clipPath, Region.Op.REPLACE);
        }
    }
}
