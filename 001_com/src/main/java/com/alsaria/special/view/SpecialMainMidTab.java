/*
 * Horizontally scrolling strip of six category cells, each screenWidth / 5.7 wide, so about five
 * and a half fit across the screen. A tap on a cell reports index 0 to 5 through
 * OnTabSelectedListener, and the first three cells also scroll the strip. The owner then calls
 * selectTab, which colours the chosen label, shows only its underline and scrolls toward it. tabs
 * and lines are parallel lists in the same index order as the click handler. Index 4 is the
 * shipLayout cell, whose label is hotelTab.
 */
package com.alsaria.special.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.special.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SpecialMainMidTab extends LinearLayout {
    private TextView nearbyTab, intourTab, outtourTab, ticketTab, hotelTab,flightTab;
    private List<TextView> tabs;
    private HorizontalScrollView scrollView;
    private View line1, line2, line3, line4,line5,line6;
    private View nearbyLayout, intourLayout, outtourLayout, ticketLayout,shipLayout,flightLayout;
    private List<View> lines;

    private int screenWidth;
    private int itemWidth;

    public SpecialMainMidTab(Context context) {
        super(context);
        initView(context);
    }

    public SpecialMainMidTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SpecialMainMidTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Both lists receive six items; the capacity argument is only an initial size, and the
        // lists grow as needed.
        tabs = new ArrayList<TextView>(5);
        lines = new ArrayList<View>(5);
        // Inflated without attaching so the cell widths can be set on the layout params before
        // addView, so the first layout pass already uses them.
        View view = LayoutInflater.from(context).inflate(
                R.layout.special_sale_mid_tab, this, false);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv);

        nearbyTab = (TextView) view.findViewById(R.id.nearby_tab);
        line1 = view.findViewById(R.id.comm_line1);
        nearbyLayout = view.findViewById(R.id.nearby_layout);
        nearbyLayout.setOnClickListener(clickListener);

        intourTab = (TextView) view.findViewById(R.id.intour_tab);
        line2 = view.findViewById(R.id.comm_line2);
        intourLayout = view.findViewById(R.id.intour_layout);
        intourLayout.setOnClickListener(clickListener);

        outtourTab = (TextView) view.findViewById(R.id.outtour_tab);
        line3 = view.findViewById(R.id.comm_line3);
        outtourLayout = view.findViewById(R.id.outtour_layout);
        outtourLayout.setOnClickListener(clickListener);

        ticketTab = (TextView) view.findViewById(R.id.ticket_tab);
        line4 = view.findViewById(R.id.comm_line4);
        ticketLayout = view.findViewById(R.id.ticket_layout);
        ticketLayout.setOnClickListener(clickListener);


        hotelTab = (TextView) view.findViewById(R.id.hotel_tab);
        line5=view.findViewById(R.id.comm_line5);
        shipLayout=view.findViewById(R.id.ship_layout);
        shipLayout.setOnClickListener(clickListener);

        flightTab=(TextView)view.findViewById(R.id.flight_tab);
        line6=view.findViewById(R.id.comm_line6);
        flightLayout=view.findViewById(R.id.flight_layout);
        flightLayout.setOnClickListener(clickListener);

        screenWidth = DisplayUtils.getScreenWidth(context);
        // e.g. a 1080 px screen gives 1080 / 5.7 = 189.47, truncated to 189 px per cell.
        itemWidth = (int) (screenWidth / 5.7f);
        nearbyLayout.getLayoutParams().width = itemWidth;
        intourLayout.getLayoutParams().width = itemWidth;
        outtourLayout.getLayoutParams().width = itemWidth;
        ticketLayout.getLayoutParams().width = itemWidth;
        shipLayout.getLayoutParams().width=itemWidth;
        flightLayout.getLayoutParams().width=itemWidth;
        addView(view);

        tabs.add(nearbyTab);
        tabs.add(intourTab);
        tabs.add(outtourTab);
        tabs.add(ticketTab);
        tabs.add(hotelTab);
        tabs.add(flightTab);
        lines.add(line1);
        lines.add(line2);
        lines.add(line3);
        lines.add(line4);
        lines.add(line5);
        lines.add(line6);
    }

    OnClickListener clickListener = new OnClickListener() {

        @Override
       @SensorsDataInstrumented
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.nearby_layout) {
                // setOnTabSelectedListener must be called before any tap, since listener is used
                // without a null check.
                listener.onTabSelected(0);
                scrollToTab(0);
            } else if (id == R.id.intour_layout) {
                listener.onTabSelected(1);
                scrollToTab(1);
            } else if (id == R.id.outtour_layout) {
                listener.onTabSelected(2);
                scrollToTab(2);
            } else if (id == R.id.ticket_layout) {
                // Cells 3 to 5 do not scroll on tap; they move only when the owner calls
                // selectTab.
                listener.onTabSelected(3);
            } else if (id == R.id.ship_layout) {
                listener.onTabSelected(4);
            } else if (id == R.id.flight_layout) {
                listener.onTabSelected(5);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 切换选中条目
     */
    public void selectTab(int index) {
        // The bound is fixed at six to match the list sizes. An index outside 0 to 5 clears every
        // highlight, but the index is still passed to scrollToTab.
        for (int i = 0; i < 6; i++) {
            if (i == index) {
                tabs.get(i).setTextColor(getResources().getColor(R.color.color_d30775));
                lines.get(i).setVisibility(VISIBLE);
            } else {
                tabs.get(i).setTextColor(getResources().getColor(R.color.color_666666));
                lines.get(i).setVisibility(GONE);
            }
        }
        scrollToTab(index);
    }

    public interface OnTabSelectedListener {
        public void onTabSelected(int index);
    }

    /**
     * tab 选中切换回调
     */
    OnTabSelectedListener listener;

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void scrollToTab(int index) {
        // Scrolls so that the left edge of the cell sits at the middle of the screen, and
        // HorizontalScrollView clamps negative targets to 0. With a 1080 px screen and 189 px
        // cells, index 2 gives 378 − 540 = −162, so the strip goes to 0, while index 5 gives 945 −
        // 540 = 405.
        scrollView.smoothScrollTo(itemWidth * index - screenWidth / 2, 0);
    }
}
