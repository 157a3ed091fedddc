/*
 * Shows the travellers from the check-order data as a vertical list, one row each, through an
 * AnonymousPlayerAdapter built in setData. The view has 10dp of horizontal padding and 10dp gaps
 * between rows. setData must run before refresh, which asks the adapter to save its cached
 * persons.
 */
package com.alsaria.ticket.orderPlayersInfo.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.orderPlayersInfo.adapter.AnonymousPlayerAdapter;

public class AnonymousPlayersView extends RecyclerView {

    private AnonymousPlayerAdapter adapter;

    public AnonymousPlayersView(@NonNull Context context) {
        super(context);

        // The list itself is offered focus before any of its rows.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        int padding = DisplayUtils.dpToPx(10);
        setPadding(padding, 0, padding, 0);

        setLayoutManager(new LinearLayoutManager(context));

        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // Item 0 gets a 10dp top offset, every item but the last gets a 10dp bottom
                // offset. For example, with 3 rows the bottom offsets are 10, 10 and 0dp. This
                // reads the adapter field, so it only works once setData has assigned it.
                int position = parent.getChildAdapterPosition(view);
                outRect.set(0, position == 0 ? DisplayUtils.dpToPx(10) : 0,
                            0, DisplayUtils.dpToPx(position >= adapter.getItemCount() - 1 ? 0 : 10));
            }
        });
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Used when the view is added without explicit params: full parent width, height wrapping
        // the rows.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public void setData(RopTicketCheckOrderResponse.RopTicketCheckOrderData mData) {
        // Each call replaces the previous adapter with a new one.
        adapter = new AnonymousPlayerAdapter(getContext(), mData.getGoodsTravellersInfo());
        setAdapter(adapter);
    }

    public void refresh() {
        // Throws if setData was never called, since the adapter is only assigned there.
        adapter.saveCachedPersons();
    }
}
