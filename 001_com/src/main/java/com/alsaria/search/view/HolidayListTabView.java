/*
 * Shows a horizontally scrolling row of text tabs with an underline under the selected one.
 * setTabs rebuilds the row from a list of names and sizes each tab from screenWidth, so
 * reduceWidth must run before it to take effect. A tap or selectTab recolours every tab, shows the
 * chosen tab's underline, reports the index to tabListener and scrolls the chosen tab toward the
 * middle. Each tab view carries its text and line views as tags, so the handlers need no view
 * lookups.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.search.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HolidayListTabView extends LinearLayout {
    private Context context;
    private HorizontalScrollView scrollView;
    private int screenWidth;
    private int itemWidth;
    /**
     * Must be set before any tab is tapped or selectTab is called, since both invoke it without a
     * null check.
     */
    OnTabClickListener tabListener;
    private ArrayList<View> tabViews = new ArrayList<>();

    public HolidayListTabView(Context context) {
        super(context);
        init(context);
    }

    public HolidayListTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as parent, so the layout's children are attached here.
        View tabView = inflater.inflate(R.layout.search_multi_product_view, this);
        scrollView = (HorizontalScrollView) tabView.findViewById(R.id.multi_product_layout);
        scrollView.setPadding(0, DisplayUtils.dip2px(4),0,0);
        screenWidth = DisplayUtils.getScreenWidth(context);
    }

    public void reduceWidth(int width) {
        // Cumulative, since each call subtracts again. Example: at density 3, reduceWidth(40)
        // takes 120 px, so 1080 becomes 960. Only the next setTabs and scrollToTab see the new
        // value.
        screenWidth -= DisplayUtils.dip2px(width);
    }

    public void setTabs(int selectedIndex, List<String> tabList) {
        // Old tabs are dropped from both the list and the scroll view, so repeated calls do not
        // stack rows.
        tabViews.clear();
        scrollView.removeAllViews();
        int itemCount = tabList.size();
        LinearLayout linearLayout = new LinearLayout(context);
        // Up to four tabs share the width evenly, and more tabs get 2/9 of it each. Example: at
        // 1080 px that is 240 px, so four and a half fit.
        if (itemCount <= 4) {
            // Math.max avoids division by zero when tabList is empty.
            itemWidth = screenWidth / Math.max(itemCount, 1);
        } else {
            itemWidth = screenWidth * 2 / 9;//一屏显示四个半item
        }
        for (int i = 0; i < itemCount; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_list_tab_item, scrollView, false);
            TextView textView = (TextView) view.findViewById(R.id.tab_name);
            View line = view.findViewById(R.id.tab_line);
            textView.setText(tabList.get(i));
            linearLayout.addView(view, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setTag(R.id.first_tag, textView);
            view.setTag(R.id.second_tag, line);
            // The initial selection uses color_d30775, while taps and selectTab use color_FD3C71;
            // other tabs keep the layout's default colours here.
            if (i == selectedIndex) {
                textView.setTextColor(getResources().getColor(R.color.color_d30775));
                line.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(tabClickListener);
            tabViews.add(view);
        }
        scrollView.addView(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Every tab is visited, so only the tapped one ends up highlighted and all others are
            // greyed with hidden lines.
            for (int i = 0; i < tabViews.size(); i++) {
                TextView textView = (TextView) tabViews.get(i).getTag(R.id.first_tag);
                View line = (View) tabViews.get(i).getTag(R.id.second_tag);
                if (v.equals(tabViews.get(i))) {
                    textView.setTextColor(getResources().getColor(R.color.color_FD3C71));
                    line.setVisibility(View.VISIBLE);
                    tabListener.onClick(i);
                    scrollToTab(i);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_666666));
                    line.setVisibility(View.INVISIBLE);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void setOnTabClickListener(OnTabClickListener tabListener) {
        this.tabListener = tabListener;
    }

    public void selectTab(int position) {
        // Works like a tap but by index; a position outside the range greys every tab and calls no
        // listener.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = (TextView) tabViews.get(i).getTag(R.id.first_tag);
            View line = (View) tabViews.get(i).getTag(R.id.second_tag);
            if (position == i) {
                textView.setTextColor(getResources().getColor(R.color.color_FD3C71));
                line.setVisibility(View.VISIBLE);
                tabListener.onClick(i);
                scrollToTab(i);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_666666));
                line.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void scrollToTab(int i) {
        AppLogger.logInfo("smooth " + i);
        // Example: itemWidth 240, screenWidth 1080 and i = 5 give 960 - 540 = 420. Small indexes
        // give negative values, which the scroll view clamps to its start.
        int x = itemWidth * (i - 1) - screenWidth / 2;
        scrollView.smoothScrollTo(x, scrollView.getHeight());
    }

    /**
     * Receives the index of the chosen tab within the list passed to setTabs.
     */
    public interface OnTabClickListener {
        void onClick(int index);
    }
}
