/*
 * LinearLayout that pages its content horizontally by whole screen widths with a Scroller,
 * animated through computeScroll. Each child present at inflation is forced to that same width, so
 * one step moves exactly one child.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;

public class ScrollableLayout extends LinearLayout {

    private Scroller scroller;
    private int childWidth;

    public ScrollableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        childWidth = DisplayUtils.getScreenWidth(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only children present at inflation get this width; views added later keep their own
        // params.
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams)(getChildAt(i).getLayoutParams())).width = childWidth;
        }
    }

    public void scrollToPrevious(){
        // Starts from the current scroll offset and ends one screen width before the pending target in 500 ms.
        int targetX = (scroller.isFinished() ? this.getScrollX() : scroller.getFinalX()) - DisplayUtils.getScreenWidth(getContext());
        scroller.startScroll(this.getScrollX(), 0, targetX - this.getScrollX(), 0, 500);
        invalidate();
    }

    public void scrollToNext(){
        // Repeated calls stack: with a 1080 width and a scroll to 1080 still running at x=500, the
        // new target is 2160 and the new 500 ms scroll moves 1660 px; no bounds are applied.
        int targetX = (scroller.isFinished() ? this.getScrollX() : scroller.getFinalX()) + DisplayUtils.getScreenWidth(getContext());
        scroller.startScroll(this.getScrollX(), 0, targetX - this.getScrollX(), 0, 500);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame applies the Scroller's current x and requests another frame until
        // computeScrollOffset returns false.
        if (scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
