package com.alsaria.travelnote.travel.view.swipeview;

/**
 * Told when a row of a SwipeMenuRecyclerView is dragged onto another position.
 */
public interface SwipeItemMoveListener {
    /** Moves the row at from to to; true if it moved. */
    boolean onItemMove(int from, int to);

    void onItemDismiss(int position);
}
