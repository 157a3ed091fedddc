/*
 * Draws a horizontal divider strip under each visible RecyclerView child. getItemOffsets reserves
 * dividerHeight pixels below every item, and onDrawOver fills that gap with dividerPaint, inset by
 * the left and right padding. The nested Builder gathers default values from a Context.
 */
package com.alsaria.base.view.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint();
    private int dividerHeight;
    private int leftPadding;
    private int rightPadding;

    /**
     * Runs after the children are drawn, so the strip paints over them. Only attached children are
     * visited, and an empty list draws nothing.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);

            // Example: a child spanning x 0 to 300 with bottom 120, height 2 and padding 16 on
            // each side gives the rectangle (16, 120, 284, 122).
            int top = view.getBottom();
            int bottom = top + dividerHeight;
            int left = view.getLeft() + leftPadding;
            int right = view.getRight() - rightPadding;

            c.save();
            c.drawRect(left, top, right, bottom, dividerPaint);
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same space is added under every item, the last one included; a height of 0 reserves
        // nothing.
        outRect.set(0, 0, 0, dividerHeight);
    }

    public static class Builder {
        private Resources resources;
        private int dividerHeight;
        private int leftPadding;
        private int rightPadding;
        private int color;

        public Builder(Context context) {
            this.resources = context.getResources();
            // COMPLEX_UNIT_PX returns the value unchanged, so the default height is 1 pixel at any
            // screen density.
            this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, context
                    .getResources().getDisplayMetrics());
            this.leftPadding = 0;
            this.rightPadding = 0;
            this.color = Color.BLACK;
        }


    }
}
