package com.alsaria.android.ui.wheel;

/**
 * Wheel scrolled listener interface.
 * 
 时间wheel的滑动监听，监听其开始事件和结束事件
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
