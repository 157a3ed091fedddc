/*
 * Adds even spacing around the cells of a fixed-column grid by setting per-item offsets from the
 * item's column and row. It can place the spacing on the outer edges too, or only between cells.
 */
package com.alsaria.share.sdk.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 列数
     */
    private int spanCount;
    /**
     * item间隔
     */
    private int spacing;
    /**
     * 首尾是否显示间隔
     */
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // item position
        int position = parent.getChildAdapterPosition(view);
        // item column
        int column = position % spanCount;

        if (includeEdge) {
            // The spacing is split so every column is the same width and each inner gap totals
            // exactly one spacing. Example: 5 columns and 20px give column 0 left 20 / right 4,
            // column 1 left 16 / right 8, and column 4 left 4 / right 20; column 0's 4 plus column
            // 1's 16 makes 20.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing; every row gets bottom spacing, so vertical gaps
            // are also one spacing each.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, outer columns get 0 on their outside. Example: 5 columns and 20px
            // give column 0 left 0 / right 16 and column 4 left 16 / right 0. Only rows after the
            // first get top spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
