/*
 * Abstract list adapter that shows one string per row and highlights the row last tapped.
 * Subclasses respond to taps by implementing onItemSelected.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.ticket.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class CertificateTypeAdapter extends TicketBasicAdapter<String>{
    /**
     * -1 matches no position, so at first no row is highlighted.
     */
    private int selectedPosition=-1;
    public CertificateTypeAdapter(Context context) {
        super(context);
    }
    /**
     * Redraws all rows, so the old highlight is cleared and the new one appears.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
    public abstract void onItemSelected(int position);
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context, R.layout.certificate_item,null);
        }
        TextView cardName=(TextView)convertView.findViewById(R.id.card_name);

        cardName.setText(getItem(position));

        // The color is set on every bind because a recycled row keeps the color of its earlier
        // position.
        if(position==selectedPosition){
            cardName.setTextColor(0xffff8801);
        }else {
         cardName.setTextColor(0xff333333);
        }
        // A new listener replaces the one left on a recycled row. The highlight is updated before
        // the subclass is told of the tap.
        cardName.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                setSelectedPosition(position);
                onItemSelected(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }
}
