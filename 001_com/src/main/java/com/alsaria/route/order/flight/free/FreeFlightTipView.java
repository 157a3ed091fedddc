/*
 * Header view for one combination index that inflates its layout into itself and remembers the
 * index it was built with. It switches between two modes: a total count with the edit button and
 * detail hidden, or a chosen-flight detail with edit shown. Pressing edit passes the stored index
 * to a TipEditListener.
 */
package com.alsaria.route.order.flight.free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreeFlightTipView extends FrameLayout {

    private ImageView icon;
    private TextView originAndDest;
    private TextView totalNum;
    private ImageView editButton;
    private TextView flightDetail;

    private int position;

    /**
     * pos is fixed at construction, and edit clicks report this value wherever the view later sits
     * in its parent.
     */
    public FreeFlightTipView(Context context, int pos) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.holiday_layout_change_flight_tip, this, true);
        this.position = pos;
        bindViews();
    }

    /**
     * A later call replaces the click listener, so only the most recent TipEditListener is
     * notified.
     */
    public void setEditListener(final TipEditListener listener) {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onEdit(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindViews() {
        icon = (ImageView) findViewById(R.id.icon);
        originAndDest = (TextView) findViewById(R.id.originAndDest);
        totalNum = (TextView) findViewById(R.id.totalNum);
        editButton = (ImageView) findViewById(R.id.edit);
        flightDetail = (TextView) findViewById(R.id.flightDetail);
    }

    public void setOriginAndDest(String airInfo) {
        originAndDest.setText(airInfo);
    }

    /**
     * Count mode: editing stays hidden until showFlightDetail switches the mode.
     */
    public void showTotalCount(String number) {
        totalNum.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        flightDetail.setVisibility(View.GONE);
        totalNum.setText(number);
    }

    public void showFlightDetail(String detail) {
        totalNum.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        flightDetail.setVisibility(View.VISIBLE);
        flightDetail.setText(detail);
    }

    public interface TipEditListener {
        void onEdit(int pos);
    }
}
