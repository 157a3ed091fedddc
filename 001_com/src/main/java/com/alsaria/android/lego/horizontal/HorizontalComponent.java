/*
 * Shows a template's first element list as a horizontally scrolling row driven by a
 * HorizontalAdapter, with neighbouring cells overlapping.
 */
package com.alsaria.android.lego.horizontal;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.LegoBaseComponent;

public class HorizontalComponent extends LegoBaseComponent {
    HorizontalAdapter adapter;

    @Override
    public View createView(ViewGroup parent, int viewType) {
        RecyclerView recyclerView = new RecyclerView(context);
        // With nested scrolling off, scrolls of this row are not dispatched to a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        // 横着的线性布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // 间隔
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 第0个没有左间隔
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = 0;
                }
                // 其余向左偏移7dp
                else {
                    // The negative left offset pulls each cell 7dp over the previous one, so
                    // neighbours overlap.
                    outRect.left = - DisplayUtils.dpToPx(7);
                }
            }
        });
        // Every view this component creates shares one adapter with bindItemView, which also
        // creates it if binding comes first.
        if (adapter == null) {
            adapter = new HorizontalAdapter();
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup container) {
        if (adapter == null) {
            adapter = new HorizontalAdapter();
        }
        adapter.setComponentData(componentData);
        // Only the first element group is shown; this needs componentData and a non-empty cList.
        adapter.setItems(componentData.cList.get(0).eList);
    }
}
