package com.alsaria.travelnote.travel.view.swipeview;

import android.widget.HorizontalScrollView;

/**
 * The open swipe menu of one row, handed to the listener so that it can close it.
 */
public class SwipeMenuBridge {
    private final HorizontalScrollView row;

    SwipeMenuBridge(HorizontalScrollView row) {
        this.row = row;
    }

    public void closeMenu() {
        row.smoothScrollTo(0, 0);
    }
}
