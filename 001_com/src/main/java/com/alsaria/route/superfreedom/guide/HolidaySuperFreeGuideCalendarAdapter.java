/*
 * Renders the departure calendar from a flat list of CalendarItem rows, where type 11 items become
 * month headers and type 22 items become day cells or blank padding. The activity supplies the
 * items and todayDate, and sets selectedDate on each tap, followed by notifyDataSetChanged so
 * every cell recolours. Day cells use this adapter as their click listener. onClick maps the
 * tapped view back to an adapter position and forwards it to the item listener set from outside.
 */
package com.alsaria.route.superfreedom.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.date.view.RoundTextView;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.superfreedom.DateUtils;
import com.alsaria.route.superfreedom.channel.calendar.CalendarItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

/**
 * 超级自由行-选择出发日期
 *
 */
public class HolidaySuperFreeGuideCalendarAdapter extends BaseDatePriceAdapter<CalendarItem> {
    //今日
    private String todayDate;
    //已选择日期
    private String selectedDate;

    @Override
    public CalendarItem getItem(int position) {
        return getCalendarItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types other than 11 and 22 fall through and return null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_super_free_calendar_adapter_group,
                    parent, false);
            viewHolder = new GroupViewHolder(view);
        }

        if (viewType == 22) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_super_free_calendar_adapter_item,
                    parent, false);
            // Only day cells get the click listener; headers do not react to taps.
            view.setOnClickListener(this);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CalendarItem item = getCalendarItem(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Holders are recycled, so optional views are hidden again before each bind and shown
            // below only when needed.
            itemViewHolder.dayDescription.setVisibility(View.GONE);
            itemViewHolder.flagView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = itemViewHolder.itemView.getLayoutParams();
            // One seventh of the screen width makes each cell as tall as one of the seven weekday
            // columns is wide.
            params.height = DisplayUtils.getScreenWidth(context) / 7;
            itemViewHolder.itemView.setLayoutParams(params);

            int textColorResId = R.color.color_666666;
            int backgroundColorResId = R.color.color_ffffff;

            // Label priority: "今天" beats a holiday name, which beats the plain day number.
            String day = item.getDay();
            if (!StringUtils.isEmpty(item.getVacationName())) {
                day = item.getVacationName();
            }

            if (!StringUtils.isEmpty(todayDate)) {
                if (todayDate.equals(item.getDate())) {
                    day = "今天";
                }
            }
            itemViewHolder.dayNumber.setText(day);

            //已出发的日期灰显与无事件
            if (!StringUtils.isEmpty(item.getDate()) && !StringUtils.isEmpty(todayDate)) {
                // Past days are greyed; other days that fall on Saturday (7) or Sunday (1) take
                // the accent colour.
                if (Integer.parseInt(item.getDate()) < Integer.parseInt(todayDate)) {
                    textColorResId = R.color.color_aaaaaa;
                } else {
                    //周六、周日显示为红色
                    if (DateUtils.parseDate(item.getDate()) == null) {
                    } else if (DateUtils.parseDate(item.getDate()).get(Calendar.DAY_OF_WEEK) == 7
                            || DateUtils.parseDate(item.getDate()).get(Calendar.DAY_OF_WEEK) == 1) {
                        textColorResId = R.color.color_d30775;
                    }
                }
            } else {
                //周六、周日显示为红色
                if (DateUtils.parseDate(item.getDate()) == null) {
                } else if (DateUtils.parseDate(item.getDate()).get(Calendar.DAY_OF_WEEK) == 7
                        || DateUtils.parseDate(item.getDate()).get(Calendar.DAY_OF_WEEK) == 1) {
                    textColorResId = R.color.color_d30775;
                }
            }

            //选中日期
            if (!StringUtils.isEmpty(item.getDate()) && !StringUtils.isEmpty(selectedDate)) {
                if (selectedDate.equals(item.getDate())) {
                    textColorResId = R.color.color_ffffff;
                    backgroundColorResId = R.color.color_d30775;
                }
            }

            itemViewHolder.dayNumber.setTextColor(ContextCompat.getColor(context, textColorResId));
            itemViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));

            // The flag badge gets its own colours, reusing the two locals after the day text and
            // cell background have already been applied. 休 and 班 get their own fills and other
            // flags get a resource id of 0. Past days turn grey, and the selected day inverts to
            // accent text on white.
            if (!StringUtils.isEmpty(item.getFlag())) {
                itemViewHolder.flagView.setText(item.getFlag());
                itemViewHolder.flagView.setVisibility(View.VISIBLE);
                textColorResId = R.color.color_ffffff;
                backgroundColorResId = 0;
                if ("休".equals(item.getFlag())) {
                    backgroundColorResId = R.color.dateRestFlagBackground;
                } else if ("班".equals(item.getFlag())) {
                    backgroundColorResId = R.color.dateWorkFlagBackground;
                }
                if (!StringUtils.isEmpty(item.getDate()) && !StringUtils.isEmpty(todayDate)) {
                    if (Integer.parseInt(item.getDate()) < Integer.parseInt(todayDate)) {
                        backgroundColorResId = R.color.color_dddddd;
                    }
                }

                //选中日期
                if (!StringUtils.isEmpty(item.getDate()) && !StringUtils.isEmpty(selectedDate)) {
                    if (selectedDate.equals(item.getDate())) {
                        textColorResId = R.color.color_d30775;
                        backgroundColorResId = R.color.color_ffffff;
                    }
                }

                itemViewHolder.flagView.setTextColor(ContextCompat.getColor(context, textColorResId));
                itemViewHolder.flagView.setFillColor(ContextCompat.getColor(context, backgroundColorResId));
            }
        }

        if(holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).groupTitle.setText(item.getGroup());
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The type comes straight from each item, set to 11 or 22 when the activity builds the list.
     */
    @Override
    public int getItemViewType(int position) {
        CalendarItem item = getCalendarItem(position);
        return item.getAdapterItemType();
    }

    public CalendarItem getCalendarItem(int i) {
        return items.get(i);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This can be NO_POSITION for a detached view, which the activity's listener checks. The
        // position is passed as both position and id.
        int viewPosition = recyclerView.getChildAdapterPosition(v);
        if (null == itemClickListener) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        itemClickListener.onItemClick(recyclerView, v, viewPosition, viewPosition);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The inner layout of the header is always hidden, leaving only the month title visible.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupTitle;
        public LinearLayout groupLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupTitle = (TextView) itemView.findViewById(R.id.abc);
            groupLayout = (LinearLayout) itemView.findViewById(R.id.layout);
            groupLayout.setVisibility(View.GONE);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView dayNumber;
        public TextView dayDescription;
        public RoundTextView flagView;

        public ItemViewHolder(View v) {
            super(v);
            dayNumber = (TextView) v.findViewById(R.id.day_num);
            dayDescription = (TextView) v.findViewById(R.id.day_description);
            flagView = (RoundTextView) v.findViewById(R.id.vacation_flag);
        }
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
}
