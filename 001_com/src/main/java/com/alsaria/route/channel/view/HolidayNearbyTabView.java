/*
 * Builds a horizontally scrolling row of tabs from a list of Info items and tracks which tab is
 * highlighted. setTabs rebuilds every tab, sizes the tabs from the screen width and selects tab 0.
 * selectTab scrolls toward the chosen tab, recolors it, shows its underline and swaps icons that
 * match a keyword. A tab tap only reports its index and keyword to the registered listener, so the
 * caller must call selectTab to move the highlight. setTabs must run before selectTab, because it
 * fills both tabViews and infos.
 */
package com.alsaria.route.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayNearbyTabView extends LinearLayout {

    /**
     * 各 tab 关键字对应的选中/未选中图标
     */
    private Map<String, Integer> checkedIcons;
    /**
     * Keywords missing from these maps get no icon change in selectTab.
     */
    private Map<String, Integer> uncheckedIcons;

    private Context context;

    /**
     * One inflated view per tab, in the same order as infos, so a list index is also the tab
     * index.
     */
    private ArrayList<View> tabViews = new ArrayList<>();

    private HorizontalScrollView scrollView;

    /**
     * Width of each tab in pixels, set by setTabs and reused by scrollToTab.
     */
    private int tabWidth;

    private int screenWidth;

    private OnTabClickListener listener;


    private List<CrumbInfoModel.Info> infos;



    public HolidayNearbyTabView(Context context) {
        super(context);
        init(context);
    }


    public HolidayNearbyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.route_multi_product_view, this);
        scrollView = view.findViewById(R.id.multi_product_layout);
        scrollView.setPadding(0, 0, 0, 0);


        checkedIcons = new HashMap<>();
        checkedIcons.put("亲子游", R.drawable.holiday_family_check);
        checkedIcons.put("跟团游", R.drawable.holiday_follow_tour_check);
        checkedIcons.put("度假酒店", R.drawable.holiday_hotel_check);
        checkedIcons.put("酒+景", R.drawable.holiday_hotel_scene_check);
        checkedIcons.put("热门活动", R.drawable.holiday_hot_act_check);
        checkedIcons.put("特卖会", R.drawable.groupon_check);

        uncheckedIcons = new HashMap<>();
        uncheckedIcons.put("亲子游", R.drawable.holiday_family_uncheck);
        uncheckedIcons.put("跟团游", R.drawable.holiday_follow_tour_uncheck);
        uncheckedIcons.put("度假酒店", R.drawable.holiday_hotel_uncheck);
        uncheckedIcons.put("酒+景", R.drawable.holiday_hotel_scene_uncheck);
        uncheckedIcons.put("热门活动", R.drawable.holiday_hot_act_uncheck);
        uncheckedIcons.put("特卖会", R.drawable.groupon_uncheck);


    }


    /**
     *
     * @param ifReplace  是否显示 tab 图标
     * @param items      tab 数据
     */
    public void setTabs(boolean ifReplace,List<CrumbInfoModel.Info> items) {
        // Kept for click callbacks and for selectTab, which index it in step with tabViews.
        this.infos = items;


        // Removes the old tabs, so a repeated call rebuilds the row instead of appending to it.
        tabViews.clear();
        scrollView.removeAllViews();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        scrollView.addView(linearLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Up to four tabs share the screen equally, e.g. 1080px over 3 tabs gives 360px each; with
        // more tabs each one gets two-ninths of the screen, 240px on 1080px, so four and a half
        // fit and the rest scroll.
        screenWidth = DisplayUtils.getScreenWidth(context);
        int itemCount = items.size();
        if (itemCount <= 4) {
            tabWidth = screenWidth / itemCount;
        } else {
            tabWidth = screenWidth * 2 / 9;
        }

        for (int i = 0; i < itemCount; i++) {
            View childView = LayoutInflater.from(context).inflate(R.layout.holiday_nearby_tab_view, linearLayout, false);
            TextView tabName = (TextView) childView.findViewById(R.id.tab_name);
            ImageView tabLine = (ImageView) childView.findViewById(R.id.tab_line);
            ImageView tabIcon = (ImageView) childView.findViewById(R.id.tab_icon);
            if(ifReplace) {
                tabIcon.setVisibility(VISIBLE);
            }else {
                tabIcon.setVisibility(GONE);
            }
            linearLayout.addView(childView, tabWidth, LayoutParams.WRAP_CONTENT);
            // Stores the name, underline and icon views on the tab, so selectTab can restyle it
            // without searching its layout.
            childView.setTag(R.id.first_tag, tabName);
            childView.setTag(R.id.second_tag, tabLine);
            childView.setTag(R.id.third_tag, tabIcon);

            // The keyword 度假酒店 is shown under the shorter label 酒店, while icon lookups still use
            // the full keyword.
            if("度假酒店".equals(items.get(i).getKeyword())) {
                tabName.setText("酒店");
            }else {
                tabName.setText(items.get(i).getKeyword());
            }
            childView.setOnClickListener(tabClickListener);
            tabViews.add(childView);
        }
        //默认选择第一个
        selectTab(0);
    }

    /**
     * Finds the tapped view's index by comparing it with each entry of tabViews and reports that
     * index with the tab's keyword; it does not change the highlight itself.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int size = tabViews.size();
            for (int i = 0; i < size; i++) {
                if (v.equals(tabViews.get(i))) {
                    if (listener != null) {
                        listener.onClick(i, infos.get(i).getKeyword());
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    public void selectTab(int position) {

        // Scrolls first, then gives the chosen tab the highlight color and a visible underline,
        // and gives every other tab the other color with its underline hidden.
        scrollToTab(position);

        int count = tabViews.size();
        for (int i = 0; i < count; i++) {
            TextView tabName = (TextView) tabViews.get(i).getTag(R.id.first_tag);
            ImageView tabLine = (ImageView) tabViews.get(i).getTag(R.id.second_tag);
            ImageView tabIcon = (ImageView) tabViews.get(i).getTag(R.id.third_tag);
            if (position == i) {
                tabName.setTextColor(ContextCompat.getColor(context, R.color.color_d30775));
                tabLine.setVisibility(View.VISIBLE);
                tabLine.setBackgroundColor(ContextCompat.getColor(context, R.color.color_d30775));

                // Icon backgrounds change only when the keyword has an entry in the matching map.
                if(infos.get(i).getKeyword() != null && checkedIcons.get(infos.get(i).getKeyword()) != null ) {
                    tabIcon.setBackgroundResource(checkedIcons.get(infos.get(i).getKeyword()));
                }
            } else {
                tabName.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                tabLine.setVisibility(View.GONE);

                if(infos.get(i).getKeyword() != null && uncheckedIcons.get(infos.get(i).getKeyword()) != null) {
                    tabIcon.setBackgroundResource(uncheckedIcons.get(infos.get(i).getKeyword()));
                }
            }
        }
    }


    private void scrollToTab(int position) {
        AppLogger.logInfo("smooth " + position);
        // Aims at the start of the tab before position, minus half the screen, e.g. tab 5 with
        // 240px tabs on a 1080px screen gives 960 - 540 = 420; early tabs give a negative x, which
        // the scroll view clamps to the start.
        int x = (tabWidth * (position - 1)) - screenWidth / 2;
        scrollView.smoothScrollTo(x, scrollView.getHeight());
    }



    /**
     * Only one listener is kept and a later call replaces it; with no listener set, taps are only
     * tracked.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        /**
         * @discription: 获取点击的index
         */
        void onClick(int index, String keyword);
    }


}
