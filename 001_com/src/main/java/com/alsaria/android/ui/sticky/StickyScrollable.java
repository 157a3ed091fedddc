package com.alsaria.android.ui.sticky;

import android.view.View;

/**
 * A sticky-header container's contract with its pages: each page hands it the view that scrolls.
 */
public interface StickyScrollable {

    interface ScrollableChild {
        View getScrollableView();
    }
}
