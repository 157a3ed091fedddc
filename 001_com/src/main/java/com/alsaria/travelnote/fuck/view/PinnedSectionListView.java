/*
 * Draws a copy of the current section row over the top of the list after the list's own rows are
 * drawn. The adapter must implement PinnedSectionAdapter to say which view types are sections;
 * with any other adapter nothing is pinned. The pinned row's view is cached with its position and
 * rebuilt only when the section changes.
 */
package com.alsaria.travelnote.fuck.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows (the view types the adapter marks pinned) stay drawn at the top while
 * the rows of their section scroll under them.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The section row at or above the first visible row, or -1. */
    private int findSection(int from) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionAdapter)) {
            return -1;
        }
        // Walks upward from the first visible row, clamped to the last item, to the nearest
        // section row. Example: with sections at 0 and 5 and row 7 first visible, the result is 5.
        for (int position = Math.min(from, adapter.getCount() - 1); position >= 0; position--) {
            if (((PinnedSectionAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        int section = findSection(first);
        // No copy is drawn when there is no section above, or when the section row itself is first
        // and fully in view, its top at or below the list's top.
        if (section < 0 || (section == first && getChildCount() > 0 && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // The view comes from the adapter like any row. Because it is never added as a child,
            // it is measured here to the list's inner width with unlimited height and laid out at
            // 0,0.
            pinnedView = getAdapter().getView(section, section == pinnedPosition ? pinnedView : null, this);
            pinnedPosition = section;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        canvas.save();
        // Shifting by the list's padding lines the copy up with the rows' content area.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
