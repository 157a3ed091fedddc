/*
 * Shows an array of phone numbers as one row each, and a row tap dials that number through
 * DisplayUtils.callPhone. Every row except the first shows a divider line above its number.
 */
package com.alsaria.route.order.group.detail.hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Must be non-null, since getItemCount reads its length directly.
     */
    String[] phones;

    public PhoneAdapter(Context context, String[] phones) {
        this.context = context;
        this.phones = phones;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_hotel_detail_phone, parent, false);
        return new PhoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhoneViewHolder phoneHolder = (PhoneViewHolder) holder;
        phoneHolder.phoneView.setText(phones[position]);
        phoneHolder.phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The position is read again at click time through getAdapterPosition, so the
                // dialed number matches the row's current position rather than the one captured at
                // bind.
                DisplayUtils.callPhone(context, phones[holder.getAdapterPosition()]);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the first row hides its divider; with three phones, rows 1 and 2 show one.
        if (position == 0) {
            phoneHolder.line.setVisibility(View.GONE);
        } else {
            phoneHolder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return phones.length;
    }

    class PhoneViewHolder extends RecyclerView.ViewHolder {
        public View line;
        public TextView phoneView;

        public PhoneViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            phoneView = itemView.findViewById(R.id.tv_phone);
        }
    }
}
