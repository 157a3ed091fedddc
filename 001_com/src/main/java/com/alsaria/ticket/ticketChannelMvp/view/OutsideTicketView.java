/*
 * Draws a fixed-height horizontal row that links out to one entry, with an image, a title and a
 * "more" label taken from that entry. initView inflates the row layout into this view and caches
 * its three child views; bind then fills them from the first list entry. Tapping anywhere on the
 * row opens the entry through HybridNavigator and records a ModuleClick analytics event.
 */
package com.alsaria.ticket.ticketChannelMvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ticket.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutsideTicketView extends LinearLayout {
    private ImageView imageView;
    private TextView titleView;
    private TextView moreView;

    public OutsideTicketView(Context context) {
        super(context);
        initView();
    }

    public OutsideTicketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        inflate(getContext(), R.layout.outside_ticket_view, this);
        imageView = (ImageView) findViewById(R.id.cj_image);
        titleView = (TextView) findViewById(R.id.cj_title);
        moreView = (TextView) findViewById(R.id.cj_look_more);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 45dp (through DisplayUtils.dpToPx), whatever the parent or
        // the content asks for; the width spec is passed through unchanged.
        int height = DisplayUtils.dpToPx(45);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void bind(List<CrumbInfoModel.Info> info) {
        // The list must be non-null and non-empty: List.get(0) on an empty list throws
        // IndexOutOfBoundsException. Only the first entry is used.
        final CrumbInfoModel.Info data = info.get(0);
        ImageLoader.display(data.getLarge_image(), imageView, R.drawable.comm_coverdefault);
        titleView.setText(data.getTitle());
        // The "more" label is a fixed prefix joined to the entry title, so a null title becomes
        // the text "null" through string concatenation.
        DisplayUtils.setText(moreView, "查看更多" + data.getTitle());
        // Stores the bound entry as the view tag, so code that holds only the view can recover the
        // entry.
        setTag(data);

        // The listener is set on the whole row and replaced on every bind; it captures the entry
        // bound at that call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridNavigator.startActivityWithInfoSimple(getContext(), data, null);
                // A new map is built on each click, with fixed page, module and button values, and
                // sent as a ModuleClick event.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("current_page", "门票频道页");
                map.put("module_name", "境外门票");
                map.put("button_name", "查看更多境外门票");
                SensorsFacade.track("ModuleClick",map);
            }
        });
    }
}
