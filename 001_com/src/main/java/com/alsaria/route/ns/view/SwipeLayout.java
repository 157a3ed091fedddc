/*
 * Slides its content left to uncover its last child, and back again to cover it, by scrolling the
 * layout horizontally. open scrolls to that child's width and close scrolls to zero. Each one
 * notifies the listener, when one is set, once before and once after the scroll.
 */
package com.alsaria.route.ns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A traveller row that slides left to show the action under it (its last child): open and close
 * move it, and the listener hears each move.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onClose(SwipeLayout swipeLayout);

        void onOpen(SwipeLayout swipeLayout);

        void onStartOpen(SwipeLayout swipeLayout);

        void onStartClose(SwipeLayout swipeLayout);
    }

    private OnSwipeListener listener;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public void open(boolean animate) {
        if (listener != null) {
            listener.onStartOpen(this);
        }
        // With fewer than two children there is no action view, so the offset is 0. Before layout
        // the child's width is 0 as well, so open then leaves the content where it is.
        View action = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
        int width = action == null ? 0 : action.getWidth();
        if (animate) {
            smoothScrollTo(width);
        } else {
            scrollTo(width, 0);
        }
        if (listener != null) {
            listener.onOpen(this);
        }
    }

    public void close(boolean animate) {
        if (listener != null) {
            listener.onStartClose(this);
        }
        if (animate) {
            smoothScrollTo(0);
        } else {
            scrollTo(0, 0);
        }
        if (listener != null) {
            listener.onClose(this);
        }
    }

    /**
     * Cancels any running view property animation, then scrolls to x at once, so the animated and
     * plain paths end at the same offset.
     */
    private void smoothScrollTo(int x) {
        animate().cancel();
        scrollTo(x, 0);
    }
}
