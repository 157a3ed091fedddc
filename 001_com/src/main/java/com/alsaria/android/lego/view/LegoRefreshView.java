/*
 * Extends the spring refresh view to report vertical scrolling. Every scrollTo records scrollY
 * before and after the parent moves the content, and passes both values to the listener if one is
 * set.
 */
package com.alsaria.android.lego.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaria.base.view.ptr.spring.SpringView;

public class LegoRefreshView extends SpringView {
    private int scrollYBefore;
    private int scrollYAfter;
    ScrollListener scrollListener;


    public LegoRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        scrollYBefore = getScrollY();
        super.scrollTo(x, y);
        // The listener is called even when the two values are equal.
        scrollYAfter = getScrollY();
        if (scrollListener != null) {
            scrollListener.onScrollChanged(scrollYBefore, scrollYAfter);
        }

    }

    public interface ScrollListener {
        void onScrollChanged(int scrollYBefore, int scrollYAfter);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
