/*
 * A GridView that measures to its full content height instead of scrolling, and draws thin grey
 * lines along the bottom and both sides of each visible child. The lines are drawn after the
 * normal grid drawing, so they sit on top of the cells.
 */
package com.alsaria.base.view.guesslike;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GuessLikeGridView extends GridView {

    /**
     * Offset in pixels that pulls the bottom and right lines inside each child's bounds.
     */
    private final int BOTTOM_LINE_HEIGHT = 1;

    public GuessLikeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessLikeGridView(Context context) {
        super(context);
    }

    public GuessLikeGridView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST size this large lets the grid report the height of every row. The shift by 2
        // keeps the value clear of the two top bits that MeasureSpec uses for the mode.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childNumber = this.getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#cacaca"));
        int left, top, right, bottom;
        for (int i = 0; i < childNumber; i++) {
            View view = this.getChildAt(i);
            left = view.getLeft();
            // top and bottom are equal, so this line is horizontal and lies one pixel above the
            // child's bottom edge.
            top = view.getBottom() - BOTTOM_LINE_HEIGHT;
            right = view.getRight();
            bottom = view.getBottom() - BOTTOM_LINE_HEIGHT;
            canvas.drawLine(left, top, right, bottom, paint);
            // The left line runs on the child's left edge, while the right line sits one pixel in
            // from its right edge.
            canvas.drawLine(view.getLeft(), view.getBottom(), view.getLeft(), view.getTop(), paint);
            canvas.drawLine(view.getRight() - BOTTOM_LINE_HEIGHT, view.getBottom(), view.getRight() - BOTTOM_LINE_HEIGHT, view.getTop(), paint);
        }
    }

}
