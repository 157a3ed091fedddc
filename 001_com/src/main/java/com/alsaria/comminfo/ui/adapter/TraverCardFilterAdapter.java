/*
 * Lists card types for a traveller filter, showing each card's name and colouring the selected
 * index differently from the rest.
 */
package com.alsaria.comminfo.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.comminfo.R;

import java.util.List;

public class TraverCardFilterAdapter extends BaseListAdapter<TraverRequired.Card> {

    public TraverCardFilterAdapter(Context context, List<TraverRequired.Card> items) {
        super(context, items, R.layout.comminfo_visa_list_filter_item);
    }

    /**
     * -1 leaves every row in the unselected colour.
     */
    private int selectedIndex = -1;

    /**
     * Does not refresh the list, so the caller must trigger a redraw before the new colour shows.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void bind(CommonViewHolder holder, int position, TraverRequired.Card item) {
        // Reads the name from the adapter's items at this position rather than from the item
        // parameter it was passed.
        holder.setText2(R.id.visa_list_filter_title, items.get(position).cardName);
        TextView textView = (TextView) holder.findView(R.id.visa_list_filter_title);
        // The selected row gets the orange colour and every other row the grey one, so recycled
        // rows are always recoloured.
        if (selectedIndex == position) {
            textView.setTextColor(Color.parseColor("#FF8800"));
        } else {
            textView.setTextColor(Color.parseColor("#9b9b9b"));
        }
    }

}
