/*
 * Builds its rows as children of a vertical LinearLayout. rebuild asks the adapter afresh for the
 * rows around currentItem whenever the adapter, row count, row height, cyclic flag or selection
 * changes. Touch handling takes every event and turns drags and short taps into setCurrentItem
 * calls, which change the selection and call notifyChanged. Each gesture is bracketed by
 * onScrollingStarted and onScrollingFinished.
 */
package com.alsaria.android.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: it shows an odd number of items with the current one in the middle. Dragging
 * moves the selection one item per item height and the changing listeners hear of each change.
 * A cyclic wheel wraps around its ends.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    /**
     * This is the requested row count: rebuild shows visibleItems/2 rows on each side of the
     * current one, so an even value gets one more row (4 shows 5).
     */
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Row height in pixels, 40dp by default, which is also the drag distance for one step.
     */
    private int itemHeight;
    private boolean cyclic;
    private float lastY;
    private float dragged;
    private final List<OnWheelChangedListener2> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // The selection returns to the first item without notifying listeners.
        currentItem = 0;
        rebuild();
    }

    public void setAdapter(WheelViewAdapter adapter) {
        setViewAdapter(adapter);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public void setItemHeight(int height) {
        itemHeight = height;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // This wraps into range, negatives included: index −1 with 10 items becomes 9.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            // On a non-cyclic wheel, an index outside the items leaves the selection as it is.
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Rows are rebuilt before listeners run, so listeners already see the new rows.
            rebuild();
            notifyChanged(old, index);
        }
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    /** The text of an item of an array adapter, else null. */
    public String getItemText(int index) {
        return viewAdapter instanceof ArrayWheelAdapter ? ((ArrayWheelAdapter) viewAdapter).getItemText(index) : null;
    }

    public void addChangingListener(OnWheelChangedListener2 listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener2 listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener2 listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Lays out the visible items around the current one; beyond the ends come empty items. */
    private void rebuild() {
        removeAllViews();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = cyclic ? ((i % count) + count) % count : i;
            // On a non-cyclic wheel, positions before 0 or past the end take empty items, so the
            // first and last items can still sit in the middle.
            View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this) : viewAdapter.getEmptyItem(null, this);
            // A null from the adapter becomes a blank view, so every row still fills its slot.
            if (item == null) {
                item = new View(getContext());
            }
            // addView rejects a view that already has a parent, so a reused item is detached
            // first.
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claiming every touch means the item views never receive events.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // This stops a scrolling parent from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                onScrollingStarted();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // Dragging up by one item height shows the next item, down the previous one.
                while (Math.abs(dragged) >= itemHeight) {
                    // Each step removes one row height: a drag of 85 with rows of 40 gives two
                    // steps back and leaves 5. At a non-cyclic end the step is used up without a
                    // change.
                    int step = dragged > 0 ? -1 : 1;
                    dragged += step * itemHeight;
                    setCurrentItem(currentItem + step);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap travels less than a quarter row and lasts under 300ms.
                if (Math.abs(dragged) < itemHeight / 4f && event.getEventTime() - event.getDownTime() < 300) {
                    // A tap above or below the middle selects that item.
                    int row = (int) (event.getY() / itemHeight) - visibleItems / 2;
                    // This is the row's offset from the middle: with rows of 40 and 5 visible,
                    // y=130 gives 3 − 2 = 1, the next item; a tap on the middle row gives 0 and no
                    // change.
                    setCurrentItem(currentItem + row);
                }
                onScrollingFinished();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still ends the scroll, so listeners see a finish for every
                // start.
                onScrollingFinished();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    protected void onScrollingStarted() {
    }

    protected void onScrollingFinished() {
    }
}
