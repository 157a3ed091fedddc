/*
 * Item decoration for the grid children that are TextViews or that isInLastRow selects. For each
 * such child it reserves space below it and draws the theme's list divider there. getItemOffsets
 * and drawDividers use the same test, so each drawn divider lands in the gap reserved for it.
 */
package com.tellevio.android.holiday.view.dateCalendar.basic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    public DividerGridItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // The divider is the context theme's android.R.attr.listDivider drawable. Its intrinsic
        // height sets both the reserved offset and the drawn height.
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    //draw dividers below TextViews and below the children picked by isInLastRow
    public void drawDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (isTextView(child) || isInLastRow(child, parent)) {
                // The divider spans the child's width plus its horizontal margins and starts at
                // the child's bottom edge.
                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin;
                final int top = child.getBottom();
                final int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    private boolean isTextView(View view) {
        return view instanceof TextView;
    }

    private boolean isInLastRow(View child, RecyclerView parent) {
        int itemCount = parent.getAdapter().getItemCount();
        int viewPos = parent.getChildAdapterPosition(child);
        // True for the final seven adapter positions: with 35 items, positions 28 to 34 match.
        if ((viewPos + 1 == itemCount)
                || (viewPos + 2 == itemCount)
                || (viewPos + 3 == itemCount)
                || (viewPos + 4 == itemCount)
                || (viewPos + 5 == itemCount)
                || (viewPos + 6 == itemCount)
                || (viewPos + 7 == itemCount)
                ) {
            return true;
        }
        // Otherwise the child counts when any of the seven positions after it is a past item (view
        // type 11). A past day at position 10 therefore marks positions 3 to 9.
        BaseDatePriceAdapter adapter = (BaseDatePriceAdapter) parent.getAdapter();
        for (int i = 1; i < 8; i++) {
            if (adapter.isPastItem(viewPos + i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isTextView(view) || isInLastRow(view, parent)) {
            //leave space for the divider
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
