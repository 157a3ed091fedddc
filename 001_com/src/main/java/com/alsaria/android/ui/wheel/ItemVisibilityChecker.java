package com.alsaria.android.ui.wheel;

/** Whether the item at an index is among those a wheel shows. */
public interface ItemVisibilityChecker {
    boolean isVisible(int index);
}
