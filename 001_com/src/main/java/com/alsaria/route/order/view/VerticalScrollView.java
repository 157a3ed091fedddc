/*
 * Forwards each scroll change from the base view to at most one listener, which both setters store
 * in the same field, so whichever setter runs last wins.
 */
package com.alsaria.route.order.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order pages' scroll view: the base VerticalScrollView (vertical drags only) that also tells
 * one listener each scroll change.
 */
public class VerticalScrollView extends com.alsaria.base.view.VerticalScrollView {
    private ScrollListener scrollListener;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Writes the same field as setScrollListener, and passing null to either setter stops
     * forwarding.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes only reach the base view's handling.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface OnScrollListener extends ScrollListener {
    }
}
