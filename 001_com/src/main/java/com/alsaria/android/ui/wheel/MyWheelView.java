/*
 * Adds a second set of listeners typed to MyWheelView. notifyChanged lets WheelView tell its own
 * listeners first, then tells each changed listener. The scroll hooks that WheelView calls on
 * touch down, and on touch up or cancel, are passed on to each scrolling listener.
 */
package com.alsaria.android.ui.wheel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/** The wheel with its own change and scroll listeners, and a shadow over its top and bottom. */
public class MyWheelView extends WheelView {
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();

    public MyWheelView(Context context) {
        super(context);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** The shadow fades from start through middle to end, from the edges towards the centre. */
    public void setShadowColor(int start, int middle, int end) {
        // The five colours mirror about the middle, so the top and bottom edges take start and the
        // centre takes end; this replaces any existing background.
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, middle, end, middle, start}));
    }

    @Override
    protected void notifyChanged(int oldValue, int newValue) {
        // Because super runs first, WheelView's listeners hear of a change before these do.
        super.notifyChanged(oldValue, newValue);
        for (OnWheelChangedListener listener : changedListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onScrollingStarted() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollStarted(this);
        }
    }

    @Override
    protected void onScrollingFinished() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollFinished(this);
        }
    }
}
