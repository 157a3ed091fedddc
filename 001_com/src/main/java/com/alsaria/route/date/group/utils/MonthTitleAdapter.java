/*
 * Shows one tab per HolidayTabVo with its month number, a price-from or sold-out subtitle and a
 * highlight for the tab marked isSelect. Taps only report the tapped position to
 * OnMonthClickListener; the adapter never changes isSelect itself, so the listener has to update
 * the tabs and refresh the list.
 */
package com.alsaria.route.date.group.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayTabVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/*
 * 出游日历页面月标题Adapter
 */
public class MonthTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HolidayTabVo> monthTabs;
    private OnMonthClickListener listener;

    public MonthTitleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_month_title_item, parent, false);
        return new MonthViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        HolidayTabVo tabVo = monthTabs.get(position);
        MonthViewHolder viewHolder = (MonthViewHolder) holder;
        // month must have its two month digits at indexes 5 and 6; 03 there becomes 3, while 12
        // stays 12 because only a leading 0 is removed.
        String monthStr = tabVo.month.substring(5, 7);
        if (monthStr.startsWith("0")) {
            monthStr = monthStr.replaceFirst("0", "");
        }
        viewHolder.titleText.setText(monthStr + "月");
        // An empty price marks the month as sold out (售罄).
        if (StringUtils.isNotEmpty(tabVo.price)) {
            viewHolder.subtitleText.setText("¥" + tabVo.price + "起");
        } else {
            viewHolder.subtitleText.setText("售罄");
        }
        // Both branches set visibility and colours, so a recycled holder shows no highlight left
        // over from an earlier tab.
        if (tabVo.isSelect) {
            viewHolder.chooseLine.setVisibility(View.VISIBLE);
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_fe3c71));
            viewHolder.subtitleText.setTextColor(context.getResources().getColor(R.color.color_fe3c71));
        } else {
            viewHolder.chooseLine.setVisibility(View.INVISIBLE);
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_333333));
            viewHolder.subtitleText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        // The listener is replaced on every bind, so the position it reports matches the tab last
        // bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMonthClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null tab list counts as empty.
        return monthTabs == null ? 0 : monthTabs.size();
    }

    /**
     * Only stores the list; the caller has to notify the adapter for the change to show.
     */
    public void setTabs(List<HolidayTabVo> monthTabs) {
        this.monthTabs = monthTabs;
    }

    public List<HolidayTabVo> getTabs() {
        return monthTabs;
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        this.listener = listener;
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public ImageView chooseLine;

        public MonthViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            subtitleText = view.findViewById(R.id.tv_subtitle);
            chooseLine = view.findViewById(R.id.iv_choose_line);
        }
    }

    public interface OnMonthClickListener {
        /**
         * 月标签item点击
         */
        void onMonthClick(int position);
    }
}
