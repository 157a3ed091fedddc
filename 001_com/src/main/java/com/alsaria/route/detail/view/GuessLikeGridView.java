package com.alsaria.route.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * The holiday detail's "guess you like" grid: expanded (the default) it measures every row, as the
 * app's other guess-like grids do inside a scrolling page; collapsed it measures as a plain grid.
 */
public class GuessLikeGridView extends GridView {
    private boolean expanded = true;

    public GuessLikeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessLikeGridView(Context context) {
        super(context);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, expanded
                ? View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
