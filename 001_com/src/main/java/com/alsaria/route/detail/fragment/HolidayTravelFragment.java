/*
 * Shows the day-by-day trip plan, plus an optional arrival-transport line, inside a loading
 * layout. setData stores the trip list and the arrival text. onViewCreated shows the arrival text
 * first and then renders the trips, and updateTrips repeats both steps with new data. renderTrips
 * inflates one row per day but shows only the first three, and moreClickListener toggles the rest,
 * with the shared expanded flag tracking which state is on screen. When there are no trips and no
 * arrival text, the layout shows a no-content message instead.
 */
package com.alsaria.route.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Fragment: 行程页“行程安排”模块的显示
 * 继承关系/实现接口：LvmmBaseFragment
 * 方法：onViewCreated()具体逻辑
 *      setData()数据变量设置
 *      updateTrips()更新展示
 *      showArriveTraffic()到达交通逻辑
 *      renderTrips()展示逻辑
 *      addTripItem()具体展示逻辑
 *      成员变量的部分显示逻辑，点击更多的显示逻辑（OnClickListener）
 */
public class HolidayTravelFragment extends LvmmBaseFragment {

    private List<ProdLineRouteDetailVoList> trips;
    private String arriveTraffic;
    private Context context;
    private LinearLayout tripContainer;
    private TextView moreButton;
    private DisplayMetrics displayMetrics;
    private LoadingLayout1 loadingLayout;
    /**
     * Set once the arrival line is shown and never cleared; renderTrips reads it to decide whether
     * to show the empty message.
     */
    private boolean hasArriveTraffic;

    private LinearLayout arriveTrafficLayout = null;
    private TextView arriveTrafficText = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All views are bound here rather than in onViewCreated, so showArriveTraffic and
        // renderTrips work as soon as the view exists.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_detail_trip_line, container, false);

        moreButton = (TextView) loadingLayout.findViewById(R.id.more_trip_tv);
        tripContainer = (LinearLayout) loadingLayout.findViewById(R.id.trip_container);

        arriveTrafficLayout = (LinearLayout) loadingLayout.findViewById(R.id.arrive_traffic_layout);
        arriveTrafficText = (TextView) loadingLayout.findViewById(R.id.arrive_traffic);
        //拦截整个布局的点击
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //出境自由行显示分隔线和标签
        Bundle bundle = getArguments();
        // Only a true holidayAbroadFree argument makes the line and tab visible; this code never
        // hides them.
        if (bundle != null && bundle.getBoolean("holidayAbroadFree", false)) {
            loadingLayout.findViewById(R.id.line).setVisibility(View.VISIBLE);
            loadingLayout.findViewById(R.id.tab).setVisibility(View.VISIBLE);
        }
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        displayMetrics = new DisplayMetrics();
        displayMetrics = getResources().getDisplayMetrics();
        // The order matters: showArriveTraffic sets hasArriveTraffic, which renderTrips checks
        // before showing the empty message.
        showArriveTraffic(arriveTraffic);
        renderTrips(trips);
    }

    public void setData(List<ProdLineRouteDetailVoList> list, String s) {
        this.trips = list;
        this.arriveTraffic = s;
    }

    public void updateTrips(List<ProdLineRouteDetailVoList> list, String str) {
        showArriveTraffic(str);
        renderTrips(list);
    }

    private void showArriveTraffic(String str) {
        // Null, empty or whitespace-only text returns early and leaves the arrival layout as it
        // was.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            return;
        }

        this.hasArriveTraffic = true;
        this.arriveTrafficLayout.setVisibility(View.VISIBLE);
        this.arriveTrafficText.setText(str);
    }

    public void renderTrips(List<ProdLineRouteDetailVoList> trips1) {
        if (trips1 != null && trips1.size() > 0) {
            int size = trips1.size();
            // More than three days shows the button labelled "查看全部"; three or fewer days hide it,
            // since every row is already visible.
            if (size <= 3) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setText("查看全部");
            }
            moreButton.setOnClickListener(moreClickListener);
            // Each render restarts in the collapsed state, matching the rows that addTripItem
            // hides.
            expanded = false;

            tripContainer.setVisibility(View.VISIBLE);
            tripContainer.removeAllViews();
            for (int i = 0; i < size; i++) {
                addTripItem(trips1.get(i), i, size);
            }
        } else if (!hasArriveTraffic) {
            loadingLayout.showLoading();
            loadingLayout.showMessage("抱歉，当前产品没有行程内容");
        }
    }

    /**
     * Shared by renderTrips, which resets it, and moreClickListener, which flips it on each tap.
     */
    boolean expanded = false;

    private void addTripItem(ProdLineRouteDetailVoList sub, int position, int size) {
        // A null entry adds no row, but the day label comes from the list index, so later days
        // keep their original numbers.
        if (sub == null) {
            return;
        }
        View addView = LayoutInflater.from(context).inflate(R.layout.holiday_detail_trip_item, null);
        View trip_dinner = addView.findViewById(R.id.trip_dinner);
        View trip_hotel = addView.findViewById(R.id.trip_hotel);
        View trip_traffic = addView.findViewById(R.id.trip_traffic);

        TextView trip_top_title = (TextView) addView.findViewById(R.id.trip_top_title);
        TextView trip_content = (TextView) addView.findViewById(R.id.trip_content);
        TextView trip_dinner_content = (TextView) addView.findViewById(R.id.trip_dinner_content);
        TextView trip_hotel_content = (TextView) addView.findViewById(R.id.trip_hotel_content);
        TextView trip_traffic_content = (TextView) addView.findViewById(R.id.trip_traffic_content);

        TextView dayTextView = (TextView) addView.findViewById(R.id.trip_day);
        // Index 0 becomes "第1天".
        dayTextView.setText("第" + (position + 1) + "天");
        trip_top_title.setText(sub.title);
        trip_content.setText(sub.content);
        //餐厅
        String bendList = sub.breakfastDesc;
        String lunchList = sub.lunchDesc;
        String dinnerList = sub.dinnerDesc;

        // The meal row appears when at least one meal text is present; each part ends with two
        // spaces, so breakfast "A" and dinner "B" give "早餐：A  晚餐：B  ".
        if (StringUtils.isEmpty(bendList) && StringUtils.isEmpty(lunchList) && StringUtils.isEmpty(dinnerList)) {
            trip_dinner.setVisibility(View.GONE);
        } else {
            trip_dinner.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            if (!StringUtils.isEmpty(bendList)) {
                sb.append("早餐：" + bendList + "  ");
            }
            if (!StringUtils.isEmpty(lunchList)) {
                sb.append("中餐：" + lunchList + "  ");
            }
            if (!StringUtils.isEmpty(dinnerList)) {
                sb.append("晚餐：" + dinnerList + "  ");
            }
            String dinnerStr = sb.toString();
            trip_dinner_content.setText(dinnerStr);
        }
        //住宿
        String stayStr = sub.stayDesc;
        if (StringUtils.isEmpty(stayStr)) {
            trip_hotel.setVisibility(View.GONE);
        } else {
            trip_hotel.setVisibility(View.VISIBLE);
            trip_hotel_content.setText("住宿：" + stayStr);
        }

        //交通
        String traffStr = sub.trafficTypeZh;
        if (StringUtils.isEmpty(traffStr)) {
            trip_traffic.setVisibility(View.GONE);
        } else {
            trip_traffic.setVisibility(View.VISIBLE);
            // trafficOther is appended after a space, with null turned into empty text.
            trip_traffic_content.setText("交通：" + traffStr + " " + StringUtils.nullToEmpty(sub.trafficOther));
        }
        // Rows at index 3 and beyond start hidden, so with five days only days 1 to 3 show until
        // the list is expanded.
        if (position > 2) {
            addView.setVisibility(View.GONE);
        }
        // The first day hides its lineview.
        if (position == 0) {
            addView.findViewById(R.id.lineview).setVisibility(View.GONE);
        }
        tripContainer.addView(addView);

    }

    //点击事件和对应的逻辑
    View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Expanding shows every row and relabels the button "收起"; collapsing hides rows at
            // child index 3 and up and restores "查看全部". The flag flips after the rows change.
            if (!expanded) {
                for (int i = 0; i < tripContainer.getChildCount(); i++) {
                    View childAt = tripContainer.getChildAt(i);
                    childAt.setVisibility(View.VISIBLE);
                }
                moreButton.setText("收起");

            } else {
                for (int i = 0; i < tripContainer.getChildCount(); i++) {
                    if (i > 2) {
                        View childAt = tripContainer.getChildAt(i);
                        childAt.setVisibility(View.GONE);
                    }

                    moreButton.setText("查看全部");
                }
            }
            expanded = !expanded;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
