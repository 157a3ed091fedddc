/*
 * Holds the menu creator and tap listener that SwipeMenuAdapter reads when it builds rows and
 * handles button taps. It also holds the move listener that an ItemTouchHelper calls while
 * dragging is on. setItemDragEnabled keeps at most one helper attached and detaches it when
 * dragging is turned off.
 */
package com.alsaria.travelnote.travel.view.swipeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows (from a SwipeMenuAdapter) show a menu when swiped left, and, with dragging
 * on, move under a long press: each step is handed to the SwipeItemMoveListener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    /** The side of a menu that opens when the row is swiped to the left. */
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private SwipeItemSwipeListener swipeItemSwipeListener;
    private SwipeItemMoveListener onItemMoveListener;
    private ItemTouchHelper dragHelper;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    public void setSwipeItemSwipeListener(SwipeItemSwipeListener listener) {
        swipeItemSwipeListener = listener;
    }

    SwipeItemSwipeListener getSwipeItemSwipeListener() {
        return swipeItemSwipeListener;
    }

    public void setOnItemMoveListener(SwipeItemMoveListener listener) {
        onItemMoveListener = listener;
    }

    public void setItemDragEnabled(boolean enabled) {
        // Turning dragging off detaches the helper and drops it, so a later enable builds a new
        // one.
        if (!enabled) {
            if (dragHelper != null) {
                dragHelper.attachToRecyclerView(null);
                dragHelper = null;
            }
            return;
        }
        // If dragging is already on, the call returns early so that repeated calls do not stack
        // helpers.
        if (dragHelper != null) {
            return;
        }
        // Only up and down drags are allowed, and the swipe flags are 0, so the helper starts no
        // swipes and horizontal scrolling stays with the menu rows.
        dragHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                // Without a listener this returns false and the helper counts no move; a listener
                // that returns true is taken to have moved the row.
                return onItemMoveListener != null
                        && onItemMoveListener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (onItemMoveListener != null) {
                    onItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                }
            }
        });
        dragHelper.attachToRecyclerView(this);
    }
}
