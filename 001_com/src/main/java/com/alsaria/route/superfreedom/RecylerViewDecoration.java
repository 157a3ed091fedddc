package com.alsaria.route.superfreedom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a list laid out along one orientation (vertical unless given): each item is inset by
 * the left and right (or, across a horizontal list, top and bottom) padding and by its top and
 * bottom space; consecutive items are kept the vertical (horizontal) space plus the divider size
 * apart, and the first and last item the edge size from the list's ends. Unless turned off, a
 * one-pixel line is drawn in the gap between two items.
 */
public class RecylerViewDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private boolean showDivider = true;
    private int leftPadding;
    private int rightPadding;
    private int horizontalSpace;
    private int verticalSpace;
    private int topSpace;
    private int bottomSpace;
    private int dividerSize;
    private int edgeSize;
    private final Paint paint = new Paint();

    public RecylerViewDecoration() {
        this(RecyclerView.VERTICAL);
    }

    public RecylerViewDecoration(int orientation) {
        this.orientation = orientation;
        paint.setColor(0xffe5e5e5);
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
    }

    public void setSpaceTop(int spaceTop) {
        setTopSpace(spaceTop);
    }

    public void setBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    public void setSpaceBottom(int spaceBottom) {
        setBottomSpace(spaceBottom);
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public void setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
    }

    /** The gap after an item that another item follows. */
    private int gap() {
        return (orientation == RecyclerView.VERTICAL ? verticalSpace : horizontalSpace) + dividerSize + (showDivider ? 1 : 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int start = position == 0 ? edgeSize : 0;
        int end = position == count - 1 ? edgeSize : gap();
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(leftPadding + horizontalSpace, topSpace + start, rightPadding + horizontalSpace, bottomSpace + end);
        } else {
            outRect.set(leftPadding + start, topSpace + verticalSpace, rightPadding + end, bottomSpace + verticalSpace);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!showDivider) {
            return;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                int top = child.getBottom() + bottomSpace + (gap() - 1) / 2;
                c.drawRect(child.getLeft(), top, child.getRight(), top + 1, paint);
            } else {
                int left = child.getRight() + rightPadding + (gap() - 1) / 2;
                c.drawRect(left, child.getTop(), left + 1, child.getBottom(), paint);
            }
        }
    }
}
