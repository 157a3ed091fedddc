/*
 * Draws the theme's list divider between RecyclerView items and reserves space for it, in one of
 * two layouts. In HORIZONTAL mode a line of the divider's intrinsic height runs under each item,
 * spanning the parent's width minus padding and the left and right offsets. In VERTICAL mode a
 * column of the divider's intrinsic width runs to the right of each item. getItemOffsets()
 * reserves the divider size plus the bottom or right offset for every item.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class SpecialTabDecoration extends RecyclerView.ItemDecoration {
    /**
     * This attribute is read in the constructor to fetch the current theme's listDivider drawable.
     */
    public static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private Context context;
    private int orientation;
    private int topOffset;
    private int leftOffset;
    private int rightOffset;
    private int bottomOffset;

    public SpecialTabDecoration(Context context, int orientation) {
        this.context = context;
        final TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only LinearLayout.HORIZONTAL or VERTICAL is accepted; any other value throws, including
        // when it comes from the constructor.
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * The left and right offsets inset horizontal lines, and the top and bottom offsets inset
     * vertical ones. In getItemOffsets(), bottomOffset and rightOffset also add empty space after
     * the divider.
     */
    public void setOffsets(int left, int top, int right, int bottom) {
        this.leftOffset = left;
        this.topOffset = top;
        this.rightOffset = right;
        this.bottomOffset = bottom;
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayout.HORIZONTAL) {
            drawHorizontalDividers(c, parent, state);
        } else {
            drawVerticalDividers(c, parent, state);
        }
    }

    public void drawHorizontalDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft() + leftOffset;
        final int right = parent.getWidth() - parent.getPaddingRight() - rightOffset;

        // The loop stops one short of the child count, so no line is drawn after the last attached
        // child.
        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin. Example: a child bottom of
            // 100, a margin of 4 and an intrinsic height of 2 give a band from 104 to 106.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVerticalDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop() + topOffset;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - bottomOffset;

        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the horizontal case along the x axis, so the column starts after the child's
            // right margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayout.HORIZONTAL) {
            // Every item gets this space, the last one included. Example: a divider height of 2
            // and a bottomOffset of 4 reserve 6 px below each item.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight() + bottomOffset);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth() + rightOffset, 0);//设置一个间隔值
        }
    }
}
