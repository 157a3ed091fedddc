/*
 * Renders a product's day-by-day itinerary and an optional arrival-transport line inside a loading
 * layout. Data given to setTripData before the view exists is kept in fields and drawn in
 * onViewCreated, while updateTripData draws at once and so needs the views from onCreateView.
 * showTripList rebuilds the row container, adding one inflated row per non-null route entry and
 * hiding rows past the third until the "查看全部" toggle is clicked. The arriveTrafficShown flag is
 * shared by both drawing steps: once arrival text has been shown, an empty route list no longer
 * brings up the empty message.
 */
package com.tellevio.android.holiday.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.ProdLineRouteDetailVoList;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 行程详情
 */
public class HolidayTravelFragment extends LvmmBaseFragment {

    /**
     * Set from getActivity() in onViewCreated; addTripItem inflates rows with it, so rows cannot
     * be built before that point.
     */
    private Context context;
    /**
     * Held together with arriveTrafficText from setTripData until onViewCreated draws them;
     * updateTripData bypasses these fields.
     */
    private List<ProdLineRouteDetailVoList> routeList;

    TextView moreTripView;
    LinearLayout tripContainer;
    private String arriveTrafficText;
    /**
     * Supplies the screen width that addTripItem uses to size both day images.
     */
    private DisplayMetrics displayMetrics;
    private LoadingLayout1 loadingLayout;
    private LinearLayout arriveTrafficLayout = null;
    private TextView arriveTrafficView = null;
    boolean isLoaded = false;
    /**
     * Set to true the first time non-empty arrival text is drawn and never reset here, so a later
     * empty update leaves it true.
     */
    private boolean arriveTrafficShown;

    public HolidayTravelFragment() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a LoadingLayout1, because showTripList calls hideLoading and
        // showEmptyMessage on it.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.detail_trip_line, container, false);
        moreTripView = (TextView) loadingLayout.findViewById(R.id.more_trip_tv);
        tripContainer = (LinearLayout) loadingLayout.findViewById(R.id.trip_container);
        arriveTrafficLayout = (LinearLayout) loadingLayout.findViewById(R.id.arrive_traffic_layout);
        arriveTrafficView = (TextView) loadingLayout.findViewById(R.id.arrive_traffic);
        // Attaching a listener makes the root clickable, so touches on it are consumed here
        // instead of passing to views behind it.
        loadingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        return loadingLayout;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        displayMetrics = new DisplayMetrics();
        displayMetrics = getResources().getDisplayMetrics();

        // Arrival text is drawn first so that arriveTrafficShown is already set when showTripList
        // decides whether to show the empty message.
        showArriveTraffic(arriveTrafficText);
        showTripList(routeList);
    }

    /**
     * Only stores the data; nothing is drawn unless this runs before onViewCreated.
     */
    public void setTripData(List<ProdLineRouteDetailVoList> routeList, String arriveTrafficText) {
        this.routeList = routeList;
        this.arriveTrafficText = arriveTrafficText;
    }

    /**
     * 更新行程数据
     *
     * @param routeList        可以为null
     * @param arriveTrafficText 可以为空，为空时不显示到达交通
     */
    public void updateTripData(List<ProdLineRouteDetailVoList> routeList, String arriveTrafficText) {
        // Touches views directly, so it must only be called after onCreateView has inflated them.
        showArriveTraffic(arriveTrafficText);
        showTripList(routeList);
    }

    /**
     * 绘制到达交通
     *
     * @param arriveTrafficText 到达交通的文字，如果为空，在不绘制到达交通
     */
    private void showArriveTraffic(String arriveTrafficText) {
        // Empty or null text changes nothing, so a block shown by an earlier call stays visible.
        if (!TextUtils.isEmpty(arriveTrafficText)) {
            arriveTrafficShown = true;
            arriveTrafficLayout.setVisibility(View.VISIBLE);
            arriveTrafficView.setText(arriveTrafficText);
        }
    }


    /**
     * 绘制行程列表
     */
    public void showTripList(List<ProdLineRouteDetailVoList> routeList) {

        if (routeList != null && routeList.size() > 0) {

            int routeListSize = routeList.size();
            // With five routes the toggle appears labelled "查看全部"; with three or fewer it stays
            // hidden, since every row is already visible.
            if (routeListSize <= 3) {
                moreTripView.setVisibility(View.GONE);
            } else {
                moreTripView.setVisibility(View.VISIBLE);
                moreTripView.setText("查看全部");
            }

            moreTripView.setOnClickListener(moreClickListener);
            tripContainer.setVisibility(View.VISIBLE);
            // Clearing the old rows first lets repeated calls replace the list instead of
            // appending to it.
            tripContainer.removeAllViews();
            for (int i = 0; i < routeListSize; i++) {
                addTripItem(routeList.get(i), i, routeListSize);
            }
        } else {
            // When the list is null or empty, the empty message is shown only if no arrival text
            // has been drawn.
            if (!arriveTrafficShown) {
                loadingLayout.hideLoading();
                loadingLayout.showEmptyMessage("抱歉，当前产品没有行程内容");
            }
        }
    }


    /**
     * i is the zero-based position in the route list; it drives the day label, the hiding of later
     * days and the first-row divider.
     */
    private void addTripItem(ProdLineRouteDetailVoList prodLineRouteDetailVoList, int i, int routeListSize) {
        if (prodLineRouteDetailVoList != null) {
            View templateView = LayoutInflater.from(context).inflate(R.layout.detail_trip_item, null);
            View picView = templateView.findViewById(R.id.trip_pic);
            View dinnerView = templateView.findViewById(R.id.trip_dinner);
            View hotelView = templateView.findViewById(R.id.trip_hotel);
            View trafficView = templateView.findViewById(R.id.trip_traffic);
            TextView titleTextview = (TextView) templateView.findViewById(R.id.trip_top_title);
            TextView contentTextview = (TextView) templateView.findViewById(R.id.trip_content);
            TextView dinnerContentTextview = (TextView) templateView.findViewById(R.id.trip_dinner_content);
            TextView hotelContentTextview = (TextView) templateView.findViewById(R.id.trip_hotel_content);
            TextView trafficContentTextview = (TextView) templateView.findViewById(R.id.trip_traffic_content);
            TextView dayTextview = (TextView) templateView.findViewById(R.id.trip_day);
            ImageView leftImageview = (ImageView) templateView.findViewById(R.id.trip_pic_left);
            ImageView rightImageview = (ImageView) templateView.findViewById(R.id.trip_pic_right);

            // Each image gets half of the screen width minus 50dp, with a 4:3 ratio. For example,
            // 1080px at density 3 gives (1080 − 150) / 2 = 465 wide, and 465 / 4 * 3 = 348 high,
            // because the integer division happens before the multiply.
            int width = displayMetrics.widthPixels - DisplayUtils.dip2px(context, 50);
            width /= 2;
            int height = width / 4 * 3;
            leftImageview.getLayoutParams().height = height;
            leftImageview.getLayoutParams().width = width;
            rightImageview.getLayoutParams().height = height;
            rightImageview.getLayoutParams().width = width;

            // The label is one-based, so i = 0 shows "第1天".
            dayTextview.setText("第" + (i + 1) + "天");
            picView.setVisibility(View.GONE);
            titleTextview.setText(prodLineRouteDetailVoList.title);
            contentTextview.setText(prodLineRouteDetailVoList.content);

            String breakfastTextString = prodLineRouteDetailVoList.breakfastDesc;
            String lunchTextString = prodLineRouteDetailVoList.lunchDesc;
            String dinnerTextString = prodLineRouteDetailVoList.dinnerDesc;
            // The meal row is hidden only when all three descriptions are empty. Otherwise each
            // non-empty meal adds a labelled part: breakfast "含", no lunch and dinner "自理" give
            // "早餐：含  晚餐：自理  ", with its trailing spaces.
            if (StringUtils.isEmpty(breakfastTextString) && StringUtils.isEmpty(lunchTextString) && StringUtils.isEmpty(dinnerTextString)) {
                dinnerView.setVisibility(View.GONE);
            } else {
                dinnerView.setVisibility(View.VISIBLE);
                dinnerContentTextview.setText(
                        (StringUtils.isEmpty(breakfastTextString) ? "" : ("早餐：" + breakfastTextString + "  ")) +
                                (StringUtils.isEmpty(lunchTextString) ? "" : ("中餐：" + lunchTextString + "  ")) +
                                (StringUtils.isEmpty(dinnerTextString) ? "" : ("晚餐：" + dinnerTextString + "  "))
                );
            }

            String stayDescString = prodLineRouteDetailVoList.stayDesc;
            // Hotel and traffic rows follow the same rule, each shown only when its own field is
            // non-empty.
            if (StringUtils.isEmpty(stayDescString)) {
                hotelView.setVisibility(View.GONE);
            } else {
                hotelView.setVisibility(View.VISIBLE);
                hotelContentTextview.setText("住宿：" + stayDescString);
            }
            String trafficTypeZh = prodLineRouteDetailVoList.trafficTypeZh;
            if (StringUtils.isEmpty(trafficTypeZh)) {
                trafficView.setVisibility(View.GONE);
            } else {
                trafficView.setVisibility(View.VISIBLE);
                trafficContentTextview.setText("交通：" + trafficTypeZh + " " + StringUtils.nullToEmpty(prodLineRouteDetailVoList.trafficOther));
            }

            // 默认只显示前三天
            if (i > 2) {
                templateView.setVisibility(View.GONE);
            }

            // Only the first row has its lineview hidden; every later row keeps it.
            if (i == 0) {
                templateView.findViewById(R.id.lineview).setVisibility(View.GONE);
            }

            // Rows are appended in list order, and null entries add no row.
            tripContainer.addView(templateView);

        }
    }


    /**
     * The click handler decides whether to expand or collapse from the toggle's current label
     * text, not from a separate flag.
     */
    View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // A click is ignored while the label is empty.
            if (moreTripView != null && StringUtils.isEmpty(moreTripView.getText().toString())) {
                return;
            }

            if ("查看全部".equals(moreTripView.getText().toString())) {
                moreTripView.setText("点击收起");

                // Starting at child index 3 matches the rows that addTripItem hid when i > 2.
                for (int i = 3; i < tripContainer.getChildCount(); i++) {
                    tripContainer.getChildAt(i).setVisibility(View.VISIBLE);
                }
            } else {
                moreTripView.setText("查看全部");
                for (int i = 3; i < tripContainer.getChildCount(); i++) {
                    tripContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    };

}
