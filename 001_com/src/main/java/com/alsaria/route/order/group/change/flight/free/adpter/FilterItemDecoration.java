/*
 * Adds spacing around value cells laid out three to a row under each title, and leaves title rows
 * with no offset. Each value finds its column from its distance to its own title. The title's
 * index is found by rebuilding "first_second" from the value's fields and looking it up in the
 * adapter's items. The adapter must be a FilterAdapter.
 */
package com.alsaria.route.order.group.change.flight.free.adpter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;

public class FilterItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = DisplayUtils.dpToPx(15);
    private int position;

    public FilterItemDecoration(int position) {
        this.position = position;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int currentPos = parent.getChildAdapterPosition(view);
        // A view being removed or animated can have no adapter position, and it then gets no
        // offset.
        if (currentPos == RecyclerView.NO_POSITION) {
            return;
        }
        List<String> items = ((FilterAdapter) parent.getAdapter()).getItems();
        String currentPosItem = items.get(currentPos);

        if (currentPosItem.contains("value")) {
            String[] item = currentPosItem.split("_");
            int firstPos = items.indexOf(String.format("%s_%s", item[0], item[1])); // 获取对应title的位置

            // The offset counts from the title, so 1, 4, 7… are first-column cells, which get the
            // full left gap, and 3, 6… are third-column cells, which get the full right gap. For
            // example, with the title at 4 and a value at 9, the offset is 5, and 5 % 3 = 2 puts
            // it in the middle column with half-gaps on both sides.
            currentPos = currentPos - firstPos;
            boolean isRightPos = currentPos > 0 && currentPos % 3 == 0;
            boolean isMidPos = currentPos % 3 == 1;

            if (isRightPos) {
                outRect.set(spacing / 2, 0, spacing, spacing);
            } else if (isMidPos) {
                outRect.set(spacing, 0, spacing / 2, spacing);
            } else {
                outRect.set(spacing / 2, 0, spacing / 2, spacing);
            }
        }
    }
}
