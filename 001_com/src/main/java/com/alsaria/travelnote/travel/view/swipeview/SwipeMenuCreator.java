package com.alsaria.travelnote.travel.view.swipeview;

/**
 * Fills the swipe menu of each row (index is the row's view type).
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu menu, int index);
}
