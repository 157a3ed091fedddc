/*
 * Subclasses supply a row's content view and a holder for whatever view they are handed.
 * onCreateViewHolder asks the parent list's menu creator to fill a SwipeMenu for the view type; if
 * any buttons were added, it wraps the content in a horizontal scroller with the buttons to its
 * right. Tapping a button reports the holder's current adapter position and the button's index to
 * the list's swipe listener.
 */
package com.alsaria.travelnote.travel.view.swipeview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter whose rows, in a SwipeMenuRecyclerView with a menu creator, scroll left to show
 * their menu buttons; a tapped button goes to the view's SwipeItemSwipeListener.
 */
public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract View createItemView(ViewGroup parent, int viewType);

    /**
     * The view passed in is either the content itself or the HorizontalScrollView that wraps it,
     * so holders should not assume which.
     */
    public abstract RecyclerView.ViewHolder createViewHolder(View itemView, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = createItemView(parent, viewType);
        SwipeMenu menu = new SwipeMenu();
        // Outside a SwipeMenuRecyclerView no creator is asked, so the menu stays empty.
        SwipeMenuRecyclerView list = parent instanceof SwipeMenuRecyclerView ? (SwipeMenuRecyclerView) parent : null;
        if (list != null && list.getSwipeMenuCreator() != null) {
            list.getSwipeMenuCreator().onCreateMenu(menu, viewType);
        }
        // A row with no buttons is returned unwrapped.
        if (menu.getMenuItems().isEmpty()) {
            return createViewHolder(content, viewType);
        }
        final HorizontalScrollView row = new HorizontalScrollView(parent.getContext());
        row.setHorizontalScrollBarEnabled(false);
        LinearLayout inner = new LinearLayout(parent.getContext());
        inner.setOrientation(LinearLayout.HORIZONTAL);
        // Making the content as wide as the list keeps the buttons off-screen until the row is
        // scrolled; before layout, the screen width is used instead.
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        inner.addView(content, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(inner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final RecyclerView.ViewHolder holder = createViewHolder((View) row, viewType);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = items.get(i);
            TextView button = item.createView();
            // A height of -1 makes the button fill the row's height.
            int height = item.getHeight() == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : item.getHeight();
            inner.addView(button, new LinearLayout.LayoutParams(item.getWidth(), height));
            final SwipeMenuRecyclerView owner = list;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and the position are read at tap time, so a listener set later
                    // is still used and a moved row reports its new position; taps on rows with no
                    // position are ignored.
                    SwipeItemSwipeListener listener = owner.getSwipeItemSwipeListener();
                    if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(new SwipeMenuBridge(row), holder.getAdapterPosition(), index,
                                SwipeMenuRecyclerView.RIGHT_DIRECTION);
                    }
                }
            });
        }
        return holder;
    }
}
