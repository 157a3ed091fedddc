/*
 * Shows a scrolling calendar as one flat list of rows: month titles, day cells and blank spacers.
 * The row kind comes from each CalendarDay's getType value. onCreateViewHolder inflates a matching
 * layout for that kind, and onBindViewHolder fills in the title or the day cell. The day list is
 * shared with the caller through setDays and is changed in place by clearSelection. Clicks on
 * enabled days are passed to an OnDayClickListener.
 */
package com.alsaria.travelnote.write.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历适配器
 */
public class CalendarAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Rows in display order. setDays swaps in the caller's own list rather than a copy, so the
     * selected flags that clearSelection resets live on the caller's CalendarDay objects.
     */
    private List<CalendarDay> days = new ArrayList<>();
    private LayoutInflater inflater;
    private OnDayClickListener dayClickListener;

    public CalendarAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Refreshes every row, because the new list may differ from the old one in both length and
     * content.
     */
    public void setDays(List<CalendarDay> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // 0: 空白, 10: 日, 30: 月份标题
        switch (viewType) {
            case 10:
                view = inflater.inflate(R.layout.item_calendar_type_day, parent, false);
                holder = new DayViewHolder(view);
                break;
            case 30:
                view = inflater.inflate(R.layout.item_calendar_type_month, parent, false);
                holder = new MonthViewHolder(view);
                break;
            case 0:
                view = inflater.inflate(R.layout.item_calendar_type_space, parent, false);
                holder = new SpaceViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both the day and its row kind are read by position, so each bind reflects the current
        // contents of days.
        final CalendarDay day = getDay(position);
        int type = getItemViewType(position);
        switch (type) {
            case 30:
                MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
                // Month rows build the title from the first two dot-separated parts of the date,
                // adding the year and month characters. The date string must have at least two
                // parts.
                String[] monthArray = day.getDate().split("\\.");
                monthViewHolder.titleText.setText(monthArray[0] + "年" + monthArray[1] + "月");
                break;
            case 10:
                DayViewHolder dayViewHolder = (DayViewHolder) holder;
                // Day rows show the third dot-separated part with one leading zero removed. For
                // example, "07" becomes "7", while "10" is left unchanged.
                String dayString = day.getDate().split("\\.")[2];
                if (!TextUtils.isEmpty(dayString) && dayString.startsWith("0")) {
                    dayString = dayString.substring(1);
                }
                // The styles are checked in order. An enabled day with a label shows the label in
                // place of its number and uses the color_d11f7f style. Otherwise, enabled weekend
                // days use the same style. Other enabled days use color_666666 text. In every
                // enabled case, a selected day turns into white text on color_d11f7f.
                if (!TextUtils.isEmpty(day.label) && day.enabled) {
                    dayString = day.label;
                    dayViewHolder.dayText.setTextColor(day.selected ? Color.WHITE : ContextCompat.getColor(context, R.color.color_d11f7f));
                    dayViewHolder.dayText.setBackgroundColor(day.selected ? ContextCompat.getColor(context, R.color.color_d11f7f) : Color.WHITE);
                } else if ((day.getDayOfWeek() == Calendar.SATURDAY || day.getDayOfWeek() == Calendar.SUNDAY) && day.enabled) {
                    dayViewHolder.dayText.setTextColor(day.selected ? Color.WHITE : ContextCompat.getColor(context, R.color.color_d11f7f));
                    dayViewHolder.dayText.setBackgroundColor(day.selected ? ContextCompat.getColor(context, R.color.color_d11f7f) : Color.WHITE);
                } else if (day.enabled) {
                    dayViewHolder.dayText.setTextColor(day.selected ? Color.WHITE : ContextCompat.getColor(context, R.color.color_666666));
                    dayViewHolder.dayText.setBackgroundColor(day.selected ? ContextCompat.getColor(context, R.color.color_d11f7f) : Color.WHITE);
                } else {
                    // Disabled days are always grey on white, even when selected is true, so they
                    // never look selectable.
                    dayViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    dayViewHolder.dayText.setBackgroundColor(Color.WHITE);
                }
                dayViewHolder.dayText.setText(dayString);
                dayViewHolder.dayText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The callback gets the position captured at bind time. It fires only when
                        // a listener is set and the day is enabled.
                        if (dayClickListener != null && day.enabled) dayClickListener.onDayClick(day, position);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
        }
    }

    /**
     * Unselects every selected day and refreshes only the rows that changed, not the whole list.
     */
    public void clearSelection() {
        for (int i = 0; i < days.size(); i++) {
            CalendarDay day = days.get(i);
            if (day.selected) {
                day.selected = false;
                notifyItemChanged(i);
            }
        }
    }

    public void setOnDayClickListener(OnDayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }

    /**
     * 获取Day
     */
    public CalendarDay getDay(int position) {
        return this.days.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which gives zero rows.
        if (null == days) {
            return 0;
        }
        return days.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value (0, 10 or 30) picks the layout and holder that onCreateViewHolder
        // creates, and the branch that onBindViewHolder takes. Spacer rows (0) need no binding.
        return days.get(position).getType();
    }


    static class SpaceViewHolder extends RecyclerView.ViewHolder {

        public SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.tv_day);
        }

    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public MonthViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnDayClickListener {
        void onDayClick(CalendarDay day, int position);
    }

}
