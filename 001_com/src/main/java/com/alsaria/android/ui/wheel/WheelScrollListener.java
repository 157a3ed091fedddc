package com.alsaria.android.ui.wheel;

/** Told when a drag of the wheel starts and when it ends. */
public interface WheelScrollListener {
    void onScrollingStarted(MyWheelView wheel);

    void onScrollingFinished(MyWheelView wheel);
}
