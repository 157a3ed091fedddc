/*
 * Shows a two-page view pager in a HolidayHSBaseDialog: the first page lists the itinerary day by
 * day, the second shows a single traffic text. readArguments reads the itinerary, the traffic text
 * and the start page, then buildPages creates both page views up front. createContentView wires
 * them into a ViewPager kept in sync with a tab indicator and opens on the requested page. The
 * pages are built once and reused by the pager adapter rather than created on demand.
 */
package com.alsaria.route.detail.hotelscene.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.alsaria.route.detail.view.HolidayTabIndicator;

import java.util.ArrayList;
import java.util.List;

public class HolidayTripDialog extends HolidayHSBaseDialog {

    private List<ProdLineRouteDetailVoList> tripList = new ArrayList<>();
    /**
     * Built by buildPages in order: index 0 is the itinerary list, index 1 the traffic page; the
     * pager adapter serves these same instances.
     */
    private List<View> pageViews = new ArrayList<>();
    private String trafficReach;
    /**
     * Initial page index from the "position" argument, 0 by default; it is used for both the pager
     * and the tab indicator.
     */
    private int position;

    @Override
    public void readArguments() {

        if (getArguments() != null) {
            tripList = (List<ProdLineRouteDetailVoList>) getArguments().getSerializable("CONTENT");
            trafficReach = getArguments().getString("trafficReach");
            position = getArguments().getInt("position",0);
        }

        // Runs even without arguments, building pages from the empty itinerary and a null traffic
        // text; it uses context, so context must be available when readArguments is called.
        buildPages();
    }

    @Override
    public void bindContent() {
        titleImage.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        closeText.setText("确定");
    }

    @Override
    public View createContentView() {

        View view = LayoutInflater.from(context).inflate(R.layout.holiday_hs_trip_dialog, null);

        HolidayTabIndicator tabIndicator = view.findViewById(R.id.top_indicator);
        ViewPager pager = view.findViewById(R.id.view_pager);
        // Page swipes move the indicator and tab taps move the pager, keeping both on the same
        // index.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabIndicator.selectTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        tabIndicator.setOnTabSelectedListener(new HolidayTabIndicator.TabSelectListener() {
            @Override
            public void onTabSelected(HolidayTabIndicator indicator, View tab, int position) {
                pager.setCurrentItem(position);
            }
        });

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view itself is the page key, which isViewFromObject matches by
                // identity; destroyItem only detaches it, so the same view can be added again
                // later.
                container.addView(pageViews.get(position), 0);
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        pager.setCurrentItem(position);
        // The indicator is set directly as well, so it matches the starting page without relying
        // on the page listener.
        tabIndicator.selectTab(position);

        return view;


    }

    /**
     * Adds one labeled row only when its text is non-empty and reveals the container as soon as
     * one row is added; an item with no extra texts keeps the container hidden.
     */
    private void addExtraRow(LinearLayout layout, String fixedText, String rightText) {
        if (StringUtils.isNotEmpty(rightText)) {
            View childView = LayoutInflater.from(context).inflate(R.layout.route_fixed_left_text_item, null);
            TextView fixedTextTV = (TextView) childView.findViewById(R.id.fixed_text);
            TextView leftTV = (TextView) childView.findViewById(R.id.left_text);
            TextView rightTV = (TextView) childView.findViewById(R.id.right_text);
            fixedTextTV.setText(fixedText);
            leftTV.setText(fixedText);
            rightTV.setText(rightText);
            layout.addView(childView);
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void buildPages() {
        // Cleared first so a repeated call replaces the two pages instead of appending more.
        pageViews.clear();

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new BaseRVAdapter<ProdLineRouteDetailVoList>(context, tripList, R.layout.holiday_hs_trip_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, ProdLineRouteDetailVoList prodLineRouteDetailVoList) {
                // The day label counts from 1, e.g. position 2 shows 第3天.
                holder.setText2(R.id.day, "第" + (1 + position) + "天");
                holder.setText2(R.id.title, prodLineRouteDetailVoList.title);
                holder.setText2(R.id.content, prodLineRouteDetailVoList.content);

                LinearLayout extraLayout = holder.findView(R.id.extra_layout);
                // Rows are recycled, so the container is emptied and hidden before the current
                // item's rows are added.
                extraLayout.removeAllViews();
                extraLayout.setVisibility(View.GONE);
                addExtraRow(extraLayout, "早餐", prodLineRouteDetailVoList.breakfastDesc);
                addExtraRow(extraLayout, "中餐", prodLineRouteDetailVoList.lunchDesc);
                addExtraRow(extraLayout, "晚餐", prodLineRouteDetailVoList.dinnerDesc);
                addExtraRow(extraLayout, "住宿", prodLineRouteDetailVoList.stayDesc);
                addExtraRow(extraLayout, "交通", prodLineRouteDetailVoList.trafficTypeZh);

                // The first day has no top connector line and shows a blank spacer instead; the
                // last day has no bottom line, so with a single day both lines are hidden.
                holder.setVisible(R.id.top_anchor_line, position == 0 ? false : true);
                holder.setVisible(R.id.top_blank_view, position == 0 ? true : false);
                holder.setVisible(R.id.bottom_anchor_line, position == tripList.size() - 1 ? false : true);
            }
        });
        pageViews.add(recyclerView);

        List<String> contentList = new ArrayList<>();
        // The traffic page is a one-item list holding the traffic text, which is null if no
        // arguments were given.
        contentList.add(trafficReach);

        RecyclerView recyclerViewTraffic = new RecyclerView(context);
        recyclerViewTraffic.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewTraffic.setAdapter(new BaseRVAdapter<String>(context, contentList, R.layout.route_single_textview) {
            @Override
            public void bind(CommonViewHolder holder, int position, String s) {
                holder.setText2(R.id.single_textview, s);
                TextView single_textview = holder.findView(R.id.single_textview);
                single_textview.setPadding(0, DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10));
                // Overwrites the bound string with the field value; both are the same text because
                // the list holds only trafficReach.
                single_textview.setText(trafficReach);
                single_textview.setTextSize(13.0f);
            }
        });
        pageViews.add(recyclerViewTraffic);
    }
}
