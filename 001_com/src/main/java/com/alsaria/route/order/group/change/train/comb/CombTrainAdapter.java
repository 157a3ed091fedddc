/*
 * Lists round-trip train combos as cards, each with a title, a price difference and one row per
 * train leg. Leg rows are taken from and returned to a shared RecyclerList pool, so a reused card
 * grows or shrinks its container to match its combo before the rows are bound. Tapping a card
 * stores the combo's first-leg goodsId as the selection, redraws the list so the mark follows that
 * id, and notifies the CombSelectListener. The price text is the combo's total for the set
 * passenger counts minus the sum of the original prices.
 */
package com.alsaria.route.order.group.change.train.comb;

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
import com.alsaria.route.bean.HolidayCombTrainVo;
import com.alsaria.route.bean.HolidayTrainVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.RecyclerList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CombTrainAdapter extends BaseAdapter {
    private Context context;

    /**
     * Pool of leg-row views built from the holiday_group_traffic layout. Every card shares it, so
     * rows freed by one card can be reused by another.
     */
    private RecyclerList viewRecycler;
    private List<HolidayCombTrainVo> combs;
    /**
     * Compared with the goodsId of each combo's first leg, not with the combo itself.
     */
    private String selectedGoodsId; // 标识选中的项

    private CombSelectListener combSelectListener;
    private double[] prices;
    private int adultCount;
    private int childCount;

    public CombTrainAdapter(Context context, List<HolidayCombTrainVo> combs, String selectedGoodsId) {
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
        // The holder keeps the card's child views in the convertView tag, so a recycled card skips
        // the findViewById lookups.
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_flight_comb_item, parent, false);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.iv_selected_mark);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // 此时position的控件已经存在
        final HolidayCombTrainVo comb = combs.get(position);
        // 遍历去子traffic数量一致
        int existedCount = holder.container.getChildCount();
        // Example: a recycled card holding 3 leg rows but shown for a 2-leg combo moves one row
        // from index 0 into the pool. For a 4-leg combo, it would take one row from the pool and
        // insert it at index 0. After this step the container holds one row per leg.
        int targetCount = comb.trafficVos.size();
        if (existedCount > targetCount) {
            // 存在的实际上应该保存的多,需要移除
            for (int i = 0; i < existedCount - targetCount; i ++) {
                // The child is handed to the pool before it is removed from this card, so another
                // card can pick it up.
                viewRecycler.add(holder.container.getChildAt(0)); // 删除第一个
                holder.container.removeViewAt(0);
            }
        } else if (existedCount < targetCount) {
            // 实际上应该保存的比存在的多，需要增加
            for (int i = 0; i < targetCount - existedCount; i ++) {
                View flight = viewRecycler.get();
                holder.container.addView(flight, 0);
            }
        }

        // A combo with no legs never shows the selection mark.
        if (CollectionUtils.isNotEmpty(comb.trafficVos)
            && StringUtils.nullToEmpty(comb.trafficVos.get(0).goodsId).equals(selectedGoodsId)) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        // Titles are numbered from 1, so position 0 reads 套餐组合1.
        holder.title.setText("套餐组合" + (position + 1));
        holder.price.setText(formatPriceDiff(comb.trafficVos));

        // 遍历填充子控件
        for (int i = 0, size = comb.trafficVos.size(); i < size; i ++) {
            HolidayTrainVo trafficVo = comb.trafficVos.get(i);
            // The bounds check skips legs with no matching row, though after the count sync above
            // every leg has one.
            if (i > -1 && i < holder.container.getChildCount()) {
                View flight = holder.container.getChildAt(i);
                if (flight != null) {
                    bindTrafficRow(i, trafficVo, flight);
                }
            }
        }
        // A new listener is set on every bind and captures this position's combo, replacing the
        // one from the card's previous use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // A combo without legs changes nothing, but the click is still tracked below.
                if (CollectionUtils.isNotEmpty(comb.trafficVos)) {
                    selectedGoodsId = comb.trafficVos.get(0).goodsId;
                    // Redrawing the whole list clears the mark from the previous card and sets it
                    // on cards whose first leg has the new goodsId.
                    notifyDataSetChanged();
                    if (combSelectListener != null) {
                        combSelectListener.onCombSelected(comb);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return convertView;
    }

    /**
     * 将内容填充的每一行
     */
    private void bindTrafficRow(int childPos, HolidayTrainVo trainVo, View trafficView) {
        // Row views are looked up by id on every bind. The row may have come from any card through
        // the pool, so each field is set again below.
        View trafficDivideView = trafficView.findViewById(R.id.traffic_divide_line);
        TextView trafficType = (TextView) trafficView.findViewById(R.id.tv_traffic_type);
        TextView trafficTrafficNo = (TextView) trafficView.findViewById(R.id.tv_traffic_info);
        TextView goTime = (TextView) trafficView.findViewById(R.id.tv_departure_time);
        TextView departureAirport = (TextView) trafficView.findViewById(R.id.tv_departure_airport);
        TextView redEye = (TextView) trafficView.findViewById(R.id.tv_red_eye_desc);
        TextView duration = (TextView) trafficView.findViewById(R.id.tv_duration);
        TextView stopCity = (TextView) trafficView.findViewById(R.id.tv_stop_city);
        TextView backTime = (TextView) trafficView.findViewById(R.id.tv_arrive_time);
        TextView backPlusDays = (TextView) trafficView.findViewById(R.id.tv_interval_days);
        TextView arriveAirport = (TextView) trafficView.findViewById(R.id.tv_arrive_airport);


        // 先将头部divideLine隐藏
        if (childPos == 0) {
            // Only the first leg of a card hides the divider line above it.
            trafficDivideView.setVisibility(View.GONE);
        } else {
            trafficDivideView.setVisibility(View.VISIBLE);
        }

        // 去
        trafficType.setVisibility(View.VISIBLE);
        // trafficType "1" is marked as outbound and "2" as return. Any other value hides the badge
        // but keeps its space, since the view is INVISIBLE rather than GONE.
        if ("1".equals(trainVo.trafficType)) {
            trafficType.setText("去");
            trafficType.setTextColor(context.getResources().getColor(R.color.color_5ca2f8));
            trafficType.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_go));
        } else if ("2".equals(trainVo.trafficType)) { // 返
            trafficType.setText("返");
            trafficType.setTextColor(context.getResources().getColor(R.color.holiday_from_color));
            trafficType.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_back));
        } else {
            trafficType.setVisibility(View.INVISIBLE);
        }
        // The header reads the date, the from-to city names, then the train number.
        trafficTrafficNo.setText(String.format("%s %s-%s %s",
            extractDate(trainVo.goTime), trainVo.fromCityName, trainVo.toCityName, trainVo.trainNo));
        goTime.setText(extractTime(trainVo.goTime));
        departureAirport.setText(trainVo.startStationString);
        backTime.setText(extractTime(trainVo.arriveTime));
        arriveAirport.setText(trainVo.arriveStationString);
        duration.setText(trainVo.runtime);
        // A value that parses to 0 or less shows nothing, while 2 shows +2天. The empty text is set
        // explicitly so a reused row does not keep an old value.
        if (HolidayUtils.parseIntOrZero(trainVo.intervalDays) > 0) {
            backPlusDays.setText("+" + trainVo.intervalDays + "天");
        } else {
            backPlusDays.setText("");
        }
        redEye.setVisibility(View.GONE);
        stopCity.setText(trainVo.throughDesc);
    }

    /**
     * Removes all spaces, then takes characters 5 to 9, which is the MM-dd part of a yyyy-MM-dd
     * HH:mm:ss value. Any exception, such as from a null or too-short string, returns an empty
     * string.
     */
    private String extractDate(String fullTime) {
        try {
            return fullTime.trim().replaceAll(" ", "").substring(5, 10);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the same cleanup as extractDate but takes characters 10 to 14, the HH:mm part once the
     * space between date and time is gone.
     */
    private String extractTime(String fullTime) {
        try {
            return fullTime.trim().replaceAll(" ", "").substring(10, 15);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 根据traffic计算并组装价格结果
     */
    private String formatPriceDiff(List<HolidayTrainVo> trafficList) {
        // Amounts are in cents. Example: adultAmt "12345" with 2 adults gives 24690/100 = 246.9.
        double newPrice = 0;
        // 计算当前项的价格
        if (trafficList != null && trafficList.size() > 0) {
            // Each leg adds adultAmt times adultCount plus childAmt times childCount, each divided
            // by 100.
            for (HolidayTrainVo flightVo : trafficList) {
                newPrice += (HolidayUtils.parseIntOrZero(flightVo.adultAmt) * adultCount / 100.0
                        + HolidayUtils.parseIntOrZero(flightVo.childAmt) * childCount / 100.0);
            }
        }

        double oldPrice = 0;
        // 计算原始
        if (prices != null && prices.length > 0) {
            // The old price is the plain sum of the prices array. A null or empty array counts as
            // 0.
            for (double price: prices) {
                oldPrice += price;
            }
        }
        double result = newPrice - oldPrice;
        String resultStr = "";
        // A zero difference gets a plus sign. Example: new 300 and old 250.5 give +¥ followed by
        // the formatted 49.5, while new 200 and old 250.5 give -¥ with 50.5.
        resultStr = result < 0 ? "-" : "+";

        resultStr = resultStr + "¥" + StringUtils.formatPrice(""+ Math.abs(result));
        return resultStr;
    }

    public void setCombSelectListener(CombSelectListener combSelectListener) {
        this.combSelectListener = combSelectListener;
    }

    /**
     * Prices and passenger counts are read during getView, so a change shows on the next redraw.
     */
    public void setPrices(double[] prices) {
        this.prices = prices;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    class ViewHolder2 {
        ImageView selectedMark;
        TextView title;
        TextView price;
        LinearLayout container; // 装载多个虚拟的traffic

    }

    /**
     * Called after the adapter has already updated its own selection and requested a redraw.
     */
    interface CombSelectListener {
        void onCombSelected(HolidayCombTrainVo comb);
    }
}
