/*
 * Draws a horizontal divider, taken from the theme's list divider drawable, under chosen rows of a
 * calendar RecyclerView. getItemOffsets reserves a gap as tall as the divider under each row, and
 * onDraw paints the divider into that gap, so both run the same test: the row is a TextView, or it
 * sits near the end of a section. The section test needs the adapter to be a BaseDatePriceAdapter,
 * because it asks that adapter which positions are titles.
 */
package com.alsaria.route.date.view.dateCalendar.basic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * 日历分界线绘制
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;

	private static final int[] dividerAttrs = new int[]{
			android.R.attr.listDivider
	};

	public DividerGridItemDecoration(Context context) {
		// The drawable is read once from the context's theme, and the TypedArray must be recycled
		// only after getDrawable has taken it out.
		TypedArray typedArray = context.obtainStyledAttributes(dividerAttrs);
		divider = typedArray.getDrawable(0);
		typedArray.recycle();
	}


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    public void drawDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isTextItem(child) || isNearSectionEnd(child,parent)) {
                // The divider spans the child's width plus its left and right margins.
                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin;
                // The divider starts at the child's bottom, inside the gap that getItemOffsets
                // reserved, so it does not overlap the next row.
                final int top = child.getBottom();
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
    private boolean isTextItem(View view){
    	return view instanceof TextView;
    }
    // true for the last week row of the list and for rows followed by a title within the next 7 positions
    private boolean isNearSectionEnd(View view, RecyclerView parent) {
        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // This matches any of the last seven positions; with 30 items, positions 23 through 29
        // return true here.
        if (position + 1 == itemCount || position + 2 == itemCount || position + 3 == itemCount
        		|| position + 4 == itemCount || position + 5 == itemCount || position + 6 == itemCount
        		|| position + 7 == itemCount
        		) {
            return true;
        }
    	// The cast throws ClassCastException if any other adapter is attached.
    	BaseDatePriceAdapter adapter = (BaseDatePriceAdapter) parent.getAdapter();
        for (int i = 1; i < 8; i++) {
        	if (adapter.isTitlePosition(position + i)) {
        		return true;
        	}
        }
        return false;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isTextItem(view) || isNearSectionEnd(view,parent)) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // All other rows get the default offsets, so no gap is left under them.
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
