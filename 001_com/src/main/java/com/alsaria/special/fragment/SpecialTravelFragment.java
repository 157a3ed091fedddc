/*
 * Shows a product's itinerary one item per day, plus an optional arrival-traffic note above it.
 * setTripData only stores the trip list and traffic text; onViewCreated renders them once the
 * views exist. updateTrips renders new data directly into views that already exist. showTripList
 * rebuilds the container on each call, hides every day after the third and shows the more-trips
 * text only in that case. When there are no trips and no traffic note has been shown, the root
 * LoadingLayout1 shows its empty state instead.
 */
package com.alsaria.special.fragment;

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

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.resource.holiday.ProdLineRouteDetailVoList;
import com.alsaria.special.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 专题详情- 行程 tab
 */
public class SpecialTravelFragment extends LvmmBaseFragment {

    /**
     * Set from getActivity in onViewCreated; addTripItem uses it to inflate items and convert dp,
     * so items can only be built after that point.
     */
    private Context context;
    private LoadingLayout1 loadingLayout;
    TextView moreTripText;
    LinearLayout tripContainer;
    private LinearLayout arriveTrafficLayout = null;
    private TextView arriveTrafficView = null;

    private DisplayMetrics displayMetrics;

    boolean hasLoaded = false;

    /**
     * Held from setTripData until onViewCreated can render it.
     */
    private List<ProdLineRouteDetailVoList> tripList;
    private String arriveTrafficText;
    /**
     * Becomes true once a non-empty traffic text has been shown and is never set back, so later
     * empty trip lists leave the page as it is rather than showing the empty state.
     */
    private boolean arriveTrafficShown;

    View.OnClickListener moreClickListener = new MoreTripClickListener(
            this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is a LoadingLayout1, so showTripList can switch the whole tab to its loading or
        // empty state.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.special_detail_trip_line, container, false);
        moreTripText = (TextView) loadingLayout.findViewById(R.id.more_trip_tv);
        tripContainer = (LinearLayout) loadingLayout.findViewById(R.id.trip_container);
        arriveTrafficLayout = (LinearLayout) loadingLayout.findViewById(R.id.arrive_traffic_layout);
        arriveTrafficView = (TextView) loadingLayout.findViewById(R.id.arrive_traffic);
        loadingLayout.setOnClickListener(new LoadingClickListener(this));
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        displayMetrics = new DisplayMetrics();
        // The screen width from these metrics sizes the day pictures in addTripItem.
        displayMetrics = getResources().getDisplayMetrics();
        // Traffic goes first so that arriveTrafficShown is already set when showTripList decides
        // whether an empty list means an empty page.
        showArriveTraffic(arriveTrafficText);
        showTripList(tripList);
    }

    /**
     * Stores only and touches no view, so it is safe to call before the view exists; the data
     * appears when onViewCreated runs.
     */
    public void setTripData(List<ProdLineRouteDetailVoList> tripList, String arriveTraffic) {
        this.tripList = tripList;
        this.arriveTrafficText = arriveTraffic;
    }

    /**
     * Uses the views directly and does not update the stored fields, so it needs onViewCreated to
     * have run first.
     */
    public void updateTrips(List<ProdLineRouteDetailVoList> list, String arriveTraffic) {
        showArriveTraffic(arriveTraffic);
        showTripList(list);
    }

    /**
     * A null or empty text leaves the traffic layout as it was; it is never hidden here.
     */
    private void showArriveTraffic(String traffic) {
        if (!TextUtils.isEmpty(traffic)) {
            arriveTrafficShown = true;
            arriveTrafficLayout.setVisibility(View.VISIBLE);
            arriveTrafficView.setText(traffic);
        }
    }

    public void showTripList(List<ProdLineRouteDetailVoList> list) {
        if (list != null && list.size() > 0) {
            int trips = list.size();
            // The threshold matches the index > 2 rule in addTripItem: with 5 trips the text shows
            // and days 4 and 5 are added but hidden; with 3 or fewer every day is visible.
            if (trips <= 3) {
                moreTripText.setVisibility(View.GONE);
            } else {
                moreTripText.setVisibility(View.VISIBLE);
                moreTripText.setText("查看全部");
            }
            moreTripText.setOnClickListener(moreClickListener);
            tripContainer.setVisibility(View.VISIBLE);
            // Clearing first makes repeated calls replace the days instead of appending to them.
            tripContainer.removeAllViews();
            int i = 0;
            for (ProdLineRouteDetailVoList tripItem : list) {
                addTripItem(tripItem, i, trips);
                i++;
            }
        } else if (!arriveTrafficShown) {
            loadingLayout.showLoadingView();
            loadingLayout.showEmpty("抱歉，当前产品没有行程内容");
        }
    }

    private void addTripItem(ProdLineRouteDetailVoList data, int index, int trips) {
        // The caller's counter still advances past a null entry, so [a, null, b] yields days
        // labelled 1 and 3.
        if (data == null) {
            return;
        }
        View item = LayoutInflater.from(context).inflate(R.layout.special_detail_trip_item, null);
        View picLayout = item.findViewById(R.id.trip_pic);
        View dinnerLayout = item.findViewById(R.id.trip_dinner);
        View hotelLayout = item.findViewById(R.id.trip_hotel);
        View trafficLayout = item.findViewById(R.id.trip_traffic);

        TextView topTitle = (TextView) item.findViewById(R.id.trip_top_title);
        TextView content = (TextView) item.findViewById(R.id.trip_content);
        TextView dinner = (TextView) item.findViewById(R.id.trip_dinner_content);
        TextView hotel = (TextView) item.findViewById(R.id.trip_hotel_content);
        TextView traffic = (TextView) item.findViewById(R.id.trip_traffic_content);
        TextView tripDay = (TextView) item.findViewById(R.id.trip_day);

        ImageView picLeft = (ImageView) item.findViewById(R.id.trip_pic_left);
        ImageView picRight = (ImageView) item.findViewById(R.id.trip_pic_right);

        // Two pictures sit side by side in the width minus 50dp at 4:3, with integer division
        // before the multiply: 1080px at density 3 gives 930, then 465 wide and 465/4*3 = 348
        // high.
        int picsWidth = displayMetrics.widthPixels - DisplayUtils.dip2px(context, 50);
        int picTabViewWidth = (int) (picsWidth / 2);
        int picTabViewHeight = (int) (picTabViewWidth / 4 * 3);
        picLeft.getLayoutParams().height = picTabViewHeight;
        picLeft.getLayoutParams().width = picTabViewWidth;
        picRight.getLayoutParams().height = picTabViewHeight;
        picRight.getLayoutParams().width = picTabViewWidth;

        tripDay.setText("第" + (index + 1) + "天");
        // The picture block is always hidden here, whatever the sizes above.
        picLayout.setVisibility(View.GONE);

        topTitle.setText(data.title);
        content.setText(data.content);
        String breakfast = data.breakfastDesc;
        String lunch = data.lunchDesc;
        String dinnerValue = data.dinnerDesc;
        // The meal row is hidden only when all three meals are empty; otherwise each present meal
        // is appended with its label and two trailing spaces, so lunch alone gives one labelled
        // entry.
        if (StringUtils.isEmpty(breakfast) && StringUtils.isEmpty(lunch)
                && StringUtils.isEmpty(dinnerValue)) {
            dinnerLayout.setVisibility(View.GONE);
        } else {
            dinnerLayout.setVisibility(View.VISIBLE);
            String breakfastStringShow = "";
            if (!StringUtils.isEmpty(breakfast)) {
                breakfastStringShow = "早餐：" + breakfast + "  ";
            }
            if (!StringUtils.isEmpty(lunch)) {
                breakfastStringShow = breakfastStringShow + "中餐：" + lunch
                        + "  ";
            }
            if (!StringUtils.isEmpty(dinnerValue)) {
                breakfastStringShow = breakfastStringShow + "晚餐："
                        + dinnerValue + "  ";
            }
            dinner.setText(breakfastStringShow);
        }
        String stayDesc = data.stayDesc;
        if (StringUtils.isEmpty(stayDesc)) {

            hotelLayout.setVisibility(View.GONE);
        } else {
            hotelLayout.setVisibility(View.VISIBLE);
            hotel.setText("住宿：" + stayDesc);
        }
        String trafficStr = data.trafficTypeZh;

        if (StringUtils.isEmpty(trafficStr)) {
            trafficLayout.setVisibility(View.GONE);
        } else {
            trafficLayout.setVisibility(View.VISIBLE);
            // Type and extra details are joined with a single space.
            traffic.setText("交通：" + trafficStr + " "
                    + StringUtils.nullToEmpty(data.trafficOther));
        }

        // Days past the third stay in the container but hidden.
        if (index > 2) {
            item.setVisibility(View.GONE);
        }
        // The first day has no separator line above it.
        if (index == 0) {
            item.findViewById(R.id.lineview).setVisibility(View.GONE);
        }
        tripContainer.addView(item);
    }
}
