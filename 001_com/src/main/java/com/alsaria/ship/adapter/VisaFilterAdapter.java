/*
 * Offers a fixed array of visa filter texts as single-choice rows, each with a title and a radio
 * button. The selectedPosition field, which starts at -1 for no selection, decides which row
 * getView draws with pink text and a checked button. It is set either directly by
 * setSelectedPosition or by matching a text view's current text in selectByText. Only selectByText
 * calls notifyDataSetChanged itself.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.ship.R;

public class VisaFilterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] items = null;
    private Context context;
    int selectedPosition = -1;
    @Override
    public Object getItem(int position) {
        // Returns the raw string at the position, which is indexed without a bounds check just as
        // in getItemText.
        return getItemText(position);
    }

    public VisaFilterAdapter(Context context, String[] items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.length;
    }

    public String getItemText(int position){
        return items[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisaFilterViewHolder holder;
        if (convertView == null) {
            holder = new VisaFilterViewHolder();
            convertView = inflater.inflate(R.layout.ship_visa_list_filter_item, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.visa_list_filter_title);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.visa_list_filter_radiobutton);

            convertView.setTag(holder);
        } else {
            holder = (VisaFilterViewHolder) convertView.getTag();
        }

        holder.titleView.setText(items[position]);

        // Both branches set the check state, text colour and white background, so that a recycled
        // row drawn as selected earlier is fully reset for an unselected position.
        if (selectedPosition == position) {
            holder.titleView.setTextColor(Color.parseColor("#f3007a"));
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.radioButton.setChecked(true);
        } else {
            holder.titleView.setTextColor(Color.parseColor("#666666"));
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.radioButton.setChecked(false);
        }

        return convertView;
    }
    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    /**
     * Selects the first item equal to the view's text, or item 0 when nothing matches, then writes
     * that item back into the view. With items A, B, C and the text X, item A is selected and the
     * view then shows A. A non-null but empty array would throw at the write-back.
     */
    public void selectByText(TextView contentTv) {
        if (items == null) {
            return;
        }
        String text = contentTv.getText().toString();
        int position = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(text)) {
                position = i;
                break;
            }
        }
        selectedPosition = position;
        contentTv.setText(items[selectedPosition]);
        this.notifyDataSetChanged();

    }

    private class VisaFilterViewHolder {
        TextView titleView;
        RadioButton radioButton;
    }
}
