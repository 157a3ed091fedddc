/*
 * List adapter for card-type names that marks one chosen row with a check drawable on its right. A
 * tap on a row's text stores that row as selected, redraws the list, then hands the index to the
 * subclass through onItemClick.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.adapter.abslistview.BasicAdapter;

public abstract class CardTypeAdapter extends BasicAdapter<String> {
    /**
     * -1 means no row is selected, so no row shows the drawable.
     */
    private int selectedPosition = -1;

    public CardTypeAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.commen_filter_right_list_item, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.filter_name_view);
        textView.setText(getItem(position));

        // Recycled rows may still carry the drawable, so it is cleared on every row that is not
        // the selected one.
        if (position == selectedPosition) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mine_commented_icon, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // A new listener is made on each bind, holding the position the row has now.
        textView.setOnClickListener(new CardTypeClickListener(this, position));

        return convertView;
    }

    /**
     * Called after the selection has already been stored and the list redrawn.
     */
    public abstract void onItemClick(int selectedCardTypeIndex);

    /** A tapped row becomes the selected one and goes to onItemClick. */
    static class CardTypeClickListener implements View.OnClickListener {
        private final CardTypeAdapter adapter;
        private final int position;

        CardTypeClickListener(CardTypeAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.setSelectedPosition(position);
            adapter.onItemClick(position);
        }
    }
}
