/*
 * Receives a MyWheelView's old and new item index after each change.
 */
package com.alsaria.android.ui.wheel;

public interface OnWheelChangedListener {
    void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
