/*
 * Lists invoice type names as tappable rows and highlights one selected position. A tap stores the
 * position, redraws the list so only that row is highlighted, and then reports the position to the
 * subclass through onTypeSelected.
 */
package com.alsaria.comminfo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.comminfo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class InvoiceTypeAdapter extends ComminfoBasicAdapter<String> {

    public InvoiceTypeAdapter(Context context) {
        super(context);
    }

    /**
     * -1 means no row is highlighted, because no position equals it.
     */
    private int selectedPosition = -1;

    /**
     * Refreshes the list at once, so the old row loses its highlight and the new one gains it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.invoice_adapter_item, null);
        }
        TextView itemView = (TextView) convertView.findViewById(R.id.invoice_adapter_title_type);
        itemView.setText(getItem(position));
        // Both branches set a colour, so a recycled row never keeps the highlight of the row it
        // showed before.
        if (position == selectedPosition) {
            itemView.setTextColor(0xFFFF8800);
        } else {
            itemView.setTextColor(0xFF333333);
        }
        // A fresh listener is attached on every bind so it captures this call's position, even
        // when the row view is recycled.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setSelectedPosition(position);
                onTypeSelected(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    public abstract void onTypeSelected(int position);
}
