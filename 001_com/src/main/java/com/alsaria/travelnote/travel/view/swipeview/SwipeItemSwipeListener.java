package com.alsaria.travelnote.travel.view.swipeview;

/**
 * Told when a button of a row's swipe menu is tapped: the row's position, the button's index in
 * the menu, and the side it opened from (SwipeMenuRecyclerView.RIGHT_DIRECTION).
 */
public interface SwipeItemSwipeListener {
    void onItemClick(SwipeMenuBridge menuBridge, int position, int menu, int direction);
}
