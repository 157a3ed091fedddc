/*
 * Renders card entries as one-line titled rows and paints the title of the row at selectedPosition
 * orange and every other title grey.
 */
package com.alsaria.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.hotel.R;

import java.util.List;

public class CardFilterAdapter extends BaseListAdapter<TraverRequired.Card> {
    /**
     * The value -1 matches no row position, so every title is grey until a position is set.
     */
    private int selectedPosition = -1;

    public CardFilterAdapter(Context context, List<TraverRequired.Card> list) {
        super(context, list, R.layout.comminfo_visa_list_filter_item);

    }

    /**
     * Only stores the index and does not rebind, so rows already on screen keep their colours
     * until the list is redrawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void bind(CommonViewHolder holder, int position, TraverRequired.Card item) {
        // The title is read from the inherited items list at this position.
        holder.setText(R.id.visa_list_filter_title, items.get(position).cardName);
        TextView textView = (TextView) holder.findView(R.id.visa_list_filter_title);
        // Both branches set a colour, so a row's colour depends only on whether position equals
        // selectedPosition.
        if (selectedPosition == position) {
            textView.setTextColor(Color.parseColor("#FF8800"));
        } else {

            textView.setTextColor(Color.parseColor("#9b9b9b"));
        }
    }
}
