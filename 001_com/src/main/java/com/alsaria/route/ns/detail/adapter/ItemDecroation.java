package com.alsaria.route.ns.detail.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * The item spacings of the hotel+scenic dialogs' lists.
 */
public final class ItemDecroation {

    private ItemDecroation() {
    }

    /** A 1dp gap between the rows of a list in the given orientation (none before the first). */
    public static class NsRecyclerViewDecoration extends RecyclerView.ItemDecoration {
        private final int orientation;

        public NsRecyclerViewDecoration(int orientation) {
            this.orientation = orientation;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int gap = parent.getChildAdapterPosition(view) > 0 ? DisplayUtils.dpToPx(1) : 0;
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, gap, 0, 0);
            } else {
                outRect.set(gap, 0, 0, 0);
            }
        }
    }
}
