/*
 * Shows the travellers from the check-order data as a vertical list through a LoginedPlayerAdapter
 * created in setData. Rows get 10dp side padding and 10dp gaps between them. refresh asks the
 * adapter to save its cached persons, so setData must come first.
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
import com.alsaria.ticket.orderPlayersInfo.adapter.LoginedPlayerAdapter;

public class LoginedPlayersView extends RecyclerView {

    private LoginedPlayerAdapter adapter;

    public LoginedPlayersView(@NonNull Context context) {
        super(context);

        int padding = DisplayUtils.dpToPx(10);
        setPadding(padding, 0, padding, 0);

        setLayoutManager(new LinearLayoutManager(context));

        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // Gives 10dp above the first row and 10dp below every row except the last. With 2
                // rows, the bottom offsets are 10dp then 0dp. The adapter field is read here, so
                // it must already be set.
                int position = parent.getChildAdapterPosition(view);
                outRect.set(0, position == 0 ? DisplayUtils.dpToPx(10) : 0,
                            0, DisplayUtils.dpToPx(position >= adapter.getItemCount() - 1 ? 0 : 10));
            }
        });
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default params for this view when none are given: match the parent's width, wrap the
        // rows' height.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public void setData(RopTicketCheckOrderResponse.RopTicketCheckOrderData mData) {
        // A fresh adapter replaces any earlier one on each call.
        adapter = new LoginedPlayerAdapter(getContext(), mData.getGoodsTravellersInfo());
        setAdapter(adapter);
    }

    public void refresh() {
        // Depends on setData having assigned the adapter first.
        adapter.saveCachedPersons();
    }
}
