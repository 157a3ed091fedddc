/*
 * Draws a divider between list items. getItemOffsets reserves dividerSize pixels after each item,
 * and onDraw paints the divider into that reserved strip. Both read the same orientation, size and
 * margin, so the setters are meant to be called before the list lays out.
 */
package com.alsaria.search.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 搜索列表分割线: a line of dividerSize px under each row (orientation 1, a vertical list) or right
 * of each column (0), inset by dividerMargin at both ends.
 */
public class SearchListDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Paint paint = new Paint();
    private int dividerSize = 1;
    private int dividerMargin;

    public SearchListDecoration(int orientation) {
        this.orientation = orientation;
        paint.setColor(0xffdddddd);
    }

    public void setDividerColor(int color) {
        paint.setColor(color);
    }

    public void setDividerSize(int size) {
        dividerSize = size;
    }

    public void setDividerMargin(int margin) {
        dividerMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only 1 counts as vertical; every other value takes the horizontal branch.
        if (orientation == 1) {
            // Reserves space below every item, the last included, so the line drawn under it never
            // overlaps the next item.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Each visible child gets a line, so the last row has one too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                // Left and right are inset by dividerMargin. A 300 px wide row with a margin of 16
                // gets a line from 16 to 284 past its left edge.
                c.drawRect(child.getLeft() + dividerMargin, child.getBottom(), child.getRight() - dividerMargin,
                        child.getBottom() + dividerSize, paint);
            } else {
                // The same inset applied to the top and bottom of a column.
                c.drawRect(child.getRight(), child.getTop() + dividerMargin, child.getRight() + dividerSize,
                        child.getBottom() - dividerMargin, paint);
            }
        }
    }
}
