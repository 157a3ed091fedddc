package com.alsaria.android.ui.wheel;

/** Told when a drag of the wheel starts and when it ends. */
public interface WheelScrollListener {
    void onScrollStarted(MyWheelView wheel);

    void onScrollFinished(MyWheelView wheel);
}
