package com.alsaria.travelnote.fuck.widget.sortListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows are sorted by hand: a long press picks a row up, moving the finger near the
 * top or bottom edge scrolls the list (at the scroll profile's speed), and lifting the finger drops
 * the row where it is, reported to the drop listener as (from, to) adapter positions.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void onDrop(int from, int to);
    }

    public interface RemoveListener {
        void onRemove(int which);
    }

    public interface DragScrollProfile {
        /** The scroll speed in rows per second at w, the finger's depth into the edge zone (0-1), t ms after entering it. */
        float getSpeed(float w, long t);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragScrollProfile scrollProfile;
    private int dragFrom = INVALID_POSITION;
    private long edgeSince;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragFrom = position - getHeaderViewsCount();
                return dragFrom >= 0;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        scrollProfile = profile;
    }

    /** Takes the row at the adapter position out, as a fling off the list does. */
    public void removeItem(int which) {
        if (removeListener != null) {
            removeListener.onRemove(which);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int edge = getHeight() / 6;
            if (scrollProfile != null && edge > 0 && (y < edge || y > getHeight() - edge)) {
                long now = System.currentTimeMillis();
                if (edgeSince == 0) {
                    edgeSince = now;
                }
                float depth = y < edge ? (edge - y) / (float) edge : (y - getHeight() + edge) / (float) edge;
                int rowHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
                int dy = (int) (scrollProfile.getSpeed(depth, now - edgeSince) * rowHeight / 60f);
                smoothScrollBy(y < edge ? -dy : dy, 0);
            } else {
                edgeSince = 0;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            int to = pointToPosition((int) event.getX(), y) - getHeaderViewsCount();
            if (event.getAction() == MotionEvent.ACTION_UP && to >= 0 && dropListener != null && getAdapter() != null
                    && to < getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                dropListener.onDrop(dragFrom, to);
            }
            dragFrom = INVALID_POSITION;
            edgeSince = 0;
        }
        return true;
    }
}
