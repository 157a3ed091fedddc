/*
 * Extends the base scroll view to turn raw scroll changes into start, change and stop events for
 * up to five registered listeners. Each change goes first to the plain OnScrollChangedListener.
 * Then, if any of the four ScrollCallback slots is set, it stamps the time, fires the start events
 * on the first change of a scroll, posts a stop check and fires every change-style callback. The
 * stop check keeps reposting itself until no change has come for STOP_DELAY ms, then fires the
 * stop events and clears the scrolling flag.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll view of the newer modules. It reports each scroll change, the start of a scroll and
 * its stop (no change for {@link #STOP_DELAY} ms) to the listeners that screens set.
 */
public class MyScrollView extends com.alsaria.base.view.MyScrollView {
    /**
     * The quiet time in milliseconds after the last change before a scroll counts as stopped, and
     * also the interval between stop checks.
     */
    static final long STOP_DELAY = 100;

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * The scroll events, under the names screens use: each change with its offsets or only its
     * y, the start, and the stop. A listener implements those it needs.
     */
    public interface ScrollCallback {
        default void onScrollChanged(int l, int t, int oldl, int oldt) {
        }

        default void onScroll(int l, int t, int oldl, int oldt) {
        }

        default void onScrolled(int l, int t, int oldl, int oldt) {
        }

        default void onScroll(int y) {
        }

        default void onScrolled(int y) {
        }

        default void onScrollPosition(int y) {
        }

        default void onScrollStart() {
        }

        default void onScrollStarted(int y) {
        }

        default void onScrollStateChanged(int state) {
        }

        default void onScrollStop() {
        }

        default void onScrollStopped() {
        }

        default void onScrollFinished() {
        }

        default void onScrollEnd() {
        }
    }

    public interface OnScrollListener extends ScrollCallback {
    }

    public interface ScrollListener extends ScrollCallback {
    }

    public interface OnScrollStateListener extends ScrollCallback {
    }

    public interface ScrollStateListener extends ScrollCallback {
    }

    private OnScrollChangedListener onScrollChangedListener;
    private ScrollCallback scrollListener, onScrollListener, stateListener, onStateListener;
    private boolean scrolling;
    private long lastChange;
    /**
     * Reposts itself while changes keep coming. With changes at 0, 40 and 90 ms, the check at 100
     * ms sees 10 ms of quiet and reposts, and the one at 200 ms sees 110 ms and fires the stop
     * events with state 0.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastChange >= STOP_DELAY) {
                scrolling = false;
                for (ScrollCallback callback : callbacks()) {
                    callback.onScrollStop();
                    callback.onScrollStopped();
                    callback.onScrollFinished();
                    callback.onScrollEnd();
                    callback.onScrollStateChanged(0);
                }
            } else {
                postDelayed(this, STOP_DELAY);
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        stateListener = listener;
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        onStateListener = listener;
    }

    private java.util.List<ScrollCallback> callbacks() {
        // Returns the set slots in a fixed order without repeats, so one object set through
        // several setters gets each event once. An empty list means no ScrollCallback is set.
        java.util.List<ScrollCallback> list = new java.util.ArrayList<>(4);
        for (ScrollCallback callback : new ScrollCallback[]{scrollListener, onScrollListener, stateListener, onStateListener}) {
            if (callback != null && !list.contains(callback)) {
                list.add(callback);
            }
        }
        return list;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
        // With no ScrollCallback set, nothing below runs: lastChange is not stamped and no stop
        // check is posted.
        java.util.List<ScrollCallback> callbacks = callbacks();
        if (callbacks.isEmpty()) {
            return;
        }
        lastChange = System.currentTimeMillis();
        // Only the first change of a scroll fires the start events (state 1) and posts the stop
        // check; later changes just move lastChange forward.
        if (!scrolling) {
            scrolling = true;
            for (ScrollCallback callback : callbacks) {
                callback.onScrollStart();
                callback.onScrollStarted(t);
                callback.onScrollStateChanged(1);
            }
            postDelayed(stopCheck, STOP_DELAY);
        }
        for (ScrollCallback callback : callbacks) {
            // An object set both as the OnScrollChangedListener and as a ScrollCallback already
            // had onScrollChanged called above, so it is not called twice.
            if (callback != onScrollChangedListener) {
                callback.onScrollChanged(l, t, oldl, oldt);
            }
            callback.onScroll(l, t, oldl, oldt);
            callback.onScrolled(l, t, oldl, oldt);
            callback.onScroll(t);
            callback.onScrolled(t);
            callback.onScrollPosition(t);
        }
    }
}
