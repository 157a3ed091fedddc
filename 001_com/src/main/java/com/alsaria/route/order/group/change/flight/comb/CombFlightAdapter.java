/*
 * Adapts a list of combo packages to ListView rows; each row holds a title, a price difference, a
 * selection mark and one sub-view per flight in the combo. Row views are reused through
 * ViewHolder. Inside a reused row, the flight sub-views are added or removed to match the combo,
 * with spare views kept in a RecyclerList and taken back when needed. Price differences come from
 * the passenger counts and priceArray that the fragment sets. Tapping a row moves the selection,
 * redraws the list and reports the combo to the listener.
 */
package com.alsaria.route.order.group.change.flight.comb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.RecommendCombModel;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.RecyclerList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CombFlightAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendCombModel> combs;

    private RecyclerList viewRecycler;
    private CombSelectListener listener;
    /**
     * Goods id of the marked combo. When it is null no row is marked, because the comparison uses
     * a non-null id.
     */
    private String selectedGoodsId;
    /**
     * Amounts whose sum is subtracted from each combo's cost; null or empty counts as zero.
     */
    private double[] priceArray;
    private int adultCount;
    private int childCount;

    public CombFlightAdapter(Context context, List<RecommendCombModel> combs, String selectedGoodsId) {
        // Pool of per-flight views using layout holiday_group_traffic, shared by all rows of this
        // adapter.
        viewRecycler = new RecyclerList(context, R.layout.holiday_group_traffic);
        this.context = context;
        this.combs = combs;
        this.selectedGoodsId = selectedGoodsId;
    }

    @Override
    public int getCount() {
        return combs == null ? 0 : combs.size();
    }

    @Override
    public Object getItem(int position) {
        return combs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A new row is inflated only when ListView has none to reuse, and the holder keeps its
        // view lookups in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_flight_comb_item, parent, false);
            viewHolder.selectedMark = view.findViewById(R.id.iv_selected_mark);
            viewHolder.titleView = view.findViewById(R.id.tv_title);
            viewHolder.priceView = view.findViewById(R.id.tv_price);
            viewHolder.trafficContainer = view.findViewById(R.id.ll_container);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final RecommendCombModel comb = combs.get(position);

        // Matches the number of flight sub-views to this combo. For example, a reused row with 3
        // children and a 2-flight combo moves one child from index 0 into the pool; a row with 1
        // child and 2 flights takes one view from the pool and inserts it at index 0.
        int trafficCount = viewHolder.trafficContainer.getChildCount();
        int realCount = comb.getTrafficVos().size();
        if (trafficCount > realCount) {
            for (int i = 0; i < trafficCount - realCount; i++) {
                viewRecycler.add(viewHolder.trafficContainer.getChildAt(0));
                viewHolder.trafficContainer.removeViewAt(0);
            }
        }else if (trafficCount < realCount) {
            for (int i = 0; i < realCount - trafficCount; i++) {
                View childView = viewRecycler.get();
                viewHolder.trafficContainer.addView(childView, 0);
            }
        }
        // The mark shows only when this combo's goods id equals the selected id.
        if (StringUtils.nullToEmpty(comb.getGoodsId()).equals(selectedGoodsId)) {
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedMark.setVisibility(View.GONE);
        }
        // Rows are numbered from 1, so position 0 shows 套餐组合1.
        viewHolder.titleView.setText("套餐组合" + (position + 1));
        viewHolder.priceView.setText(FlightPriceFormatter.formatPriceSpanned(calcExtraPrice(comb.getTrafficVos())));

        for (int i = 0, size = comb.getTrafficVos().size(); i < size; i++) {
            HolidayFlightModel flight = comb.getTrafficVos().get(i);
            // The bounds check keeps binding within the children that are actually present.
            if (i > -1 && i < viewHolder.trafficContainer.getChildCount()) {
                View child = viewHolder.trafficContainer.getChildAt(i);
                if (child != null) {
                    bindTrafficItem(i, flight, child);
                }
            }
        }

        // The listener is replaced on every bind, so it captures this row's combo and not the
        // combo from the view's earlier use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The selection changes before the callback, and notifyDataSetChanged redraws all
                // rows so only this row keeps the mark.
                selectedGoodsId = comb.getGoodsId();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCombSelected(comb);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return view;
    }

    /**
     * Fills one flight sub-view; i is the flight's index within the combo, and the first flight
     * hides its divider.
     */
    private void bindTrafficItem(int i, HolidayFlightModel flight, View view) {
        View divideLineView = view.findViewById(R.id.traffic_divide_line);
        TextView typeView = view.findViewById(R.id.tv_traffic_type);
        TextView trafficView = view.findViewById(R.id.tv_traffic_info);
        TextView stockView = view.findViewById(R.id.tv_stock);
        TextView goTimeView = view.findViewById(R.id.tv_departure_time);
        TextView fromAirPortView = view.findViewById(R.id.tv_departure_airport);
        TextView redEyeDescView = view.findViewById(R.id.tv_red_eye_desc);
        TextView runtimeView = view.findViewById(R.id.tv_duration);
        TextView throughDescView = view.findViewById(R.id.tv_stop_city);
        TextView arriveTimeView = view.findViewById(R.id.tv_arrive_time);
        TextView dayView = view.findViewById(R.id.tv_interval_days);
        TextView toAirPortView = view.findViewById(R.id.tv_arrive_airport);

        if (i == 0) {
            divideLineView.setVisibility(View.GONE);
        } else {
            divideLineView.setVisibility(View.VISIBLE);
        }

        typeView.setVisibility(View.VISIBLE);
        // trafficType "1" shows 去 and "2" shows 返, each with its own colour and background. Any
        // other value makes the label INVISIBLE, which keeps its space in the layout.
        if ("1".equals(flight.trafficType)) {
            typeView.setText("去");
            typeView.setTextColor(context.getResources().getColor(R.color.color_5ca2f8));
            typeView.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_go));
        } else if ("2".equals(flight.trafficType)) {
            typeView.setText("返");
            typeView.setTextColor(context.getResources().getColor(R.color.holiday_from_color));
            typeView.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_back));
        }else{
            typeView.setVisibility(View.INVISIBLE);
        }

        // The seat class comes from the first seat and is blank when the flight has no seats.
        String seatName = CollectionUtils.isNotEmpty(flight.getSeats()) ? flight.getSeats().get(0).getSeatClassName() : "";
        trafficView.setText(String.format("%s  %s—%s  %s  %s  %s", formatDate(flight.getGoTime()), flight.getFromCityName(), flight.getToCityName(), (flight.getCompanyName() + flight.getFlightNo()), seatName, StringUtils.nullToEmpty(flight.getPlaneCode())));

        // The remaining count shows only when it is between 1 and 10; zero, more than 10 or an
        // unparsable value leaves the text blank.
        int remainNum = HolidayUtils.parseIntOrZero(flight.getRemain());
        if (remainNum <= 10 && remainNum > 0) {
            stockView.setText(String.format("仅剩%s张", remainNum));
        } else {
            stockView.setText("");
        }

        goTimeView.setText(formatTime(flight.getGoTime()));
        fromAirPortView.setText(flight.getFromAirPort());
        arriveTimeView.setText(formatTime(flight.getArriveTime()));
        toAirPortView.setText(flight.getToAirPort());
        runtimeView.setText(flight.getRuntime());
        // Shows +N天 only when intervalDays parses to more than 0.
        if (HolidayUtils.parseIntOrZero(flight.getIntervalDays()) > 0) {
            dayView.setText("+" + flight.getIntervalDays() + "天");
        } else {
            dayView.setText("");
        }
        redEyeDescView.setVisibility(View.GONE);
        if(StringUtils.isNotEmpty(flight.getThroughDesc())){
            throughDescView.setText(flight.getThroughDesc());
        } else {
            throughDescView.setText("");
        }
    }

    /**
     * Removes all spaces and keeps characters 5 to 9; for text shaped like yyyy-MM-dd HH:mm, that
     * is MM-dd. Null or shorter input falls into the catch and returns an empty string.
     */
    private String formatDate(String goTime) {
        try {
            String s = goTime.trim().replaceAll(" ", "").substring(5, 10);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Removes spaces the same way and keeps characters 10 to 14, which is HH:mm for the shape
     * above; a failure returns an empty string.
     */
    private String formatTime(String goTime) {
        try {
            String s = goTime.trim().replaceAll(" ", "").substring(10, 15);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 计算涨跌金额
     */
    private double calcExtraPrice(List<HolidayFlightModel> trafficVos) {
        // Adds up each flight's adult and child amounts times the head counts, divided by 100, and
        // then subtracts the priceArray total. For example, one flight at adult 50000 and child
        // 30000 with 2 adults and 1 child gives 1000 + 300 = 1300, and with priceArray {800, 300}
        // the result is 200.
        double totalPrice = 0;
        if (null != trafficVos && trafficVos.size() > 0) {
            for (HolidayFlightModel flight : trafficVos) {
                totalPrice += (flight.getAdultAmt() * adultCount / 100) + (flight.getChildAmt() * childCount / 100);
            }
        }
        double priceSum = 0;
        if (null != priceArray && priceArray.length > 0) {
            for (double amount : priceArray) {
                priceSum += amount;
            }
        }
        priceSum = totalPrice - priceSum;
        return priceSum;
    }

    /**
     * 设置选中的套餐监听
     */
    public void setOnCombSelectListener(CombSelectListener listener) {
        // With no listener set, a tap only moves the selection mark.
        this.listener = listener;
    }

    /**
     * These setters must be called before the list draws, because getView reads the values on
     * every bind.
     */
    public void setPriceArray(double[] priceArray) {
        this.priceArray = priceArray;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * Receives the tapped combo after the adapter has updated its selection.
     */
    interface CombSelectListener {
        void onCombSelected(RecommendCombModel comb);
    }

    /**
     * Caches a row's views so a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView selectedMark;
        TextView titleView;
        TextView priceView;
        LinearLayout trafficContainer;
    }
}
