/*
 * Shows a calendar in a RecyclerView, grouped by month. Each item is either a month header (view
 * type 11) or a day cell (view type 22), and the item's own type decides which holder is inflated.
 * Callers set the outbound date, return date, today and the limit flag through the setters, then
 * let the list rebind. Every bind of a day cell reads those four values to choose its colours, its
 * label and its background. Clicks on day cells go through onClick to the base class's item
 * listener.
 */
package com.alsaria.route.superfreedom.channel.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.superfreedom.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidaySuperFreeCalendarAdapter extends BaseDatePriceAdapter<CalendarItem> {

    /**
     * Matched against each item's date with equals to place the outbound label; it is also parsed
     * with Integer.parseInt in the window check, so it must hold only digits.
     */
    private String goDate;
    /**
     * Used only with equals to place the return label on the matching day.
     */
    private String returnDate;
    /**
     * True by default, which skips the window check; when false, days outside the window after
     * goDate are greyed.
     */
    private boolean limitEnabled = true;
    /**
     * Compared with item dates in two ways: with equals, to show the today label, and as integers,
     * to grey earlier days.
     */
    private String today;

    public void setGoDate(String goDate) {
        this.goDate = goDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setToday(String today) {
        this.today = today;
    }
    public void setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
    }

    @Override
    public CalendarItem getItem(int position) {
        return getCalendarItem(position);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The clicked cell's adapter position is passed as both the position and the id. The click
        // is tracked whether or not a listener is set.
        int childAdapterPosition = recyclerView.getChildAdapterPosition(v);
        if(itemClickListener==null){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        itemClickListener.onItemClick(recyclerView, v, childAdapterPosition, childAdapterPosition);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.abc);
        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView dayView;

        public TextView descView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.day_num);
            descView = itemView.findViewById(R.id.day_description);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 分组
        RecyclerView.ViewHolder rst = null;
        // Only 11 (month header) and 22 (day cell) are handled; any other view type returns null.
        if (viewType == 11) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_super_free_calendar_adapter_group, parent, false);
            rst = new GroupViewHolder(itemView);
        }

        // 每一天
        if (viewType == 22) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_super_free_calendar_adapter_item, parent, false);
            // Only day cells are clickable, and the adapter itself is the listener, so onClick has
            // to work out the position from the view.
            itemView.setOnClickListener(this);
            rst = new ItemViewHolder(itemView);
        }

        return rst;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CalendarItem calendarItem = getCalendarItem(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Holders are recycled, so the label, the colours and the background are reset first,
            // and the per-day rules below override them.
            itemViewHolder.descView.setVisibility(View.GONE);
            itemViewHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
            itemViewHolder.dayView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
            itemViewHolder.itemView.setBackgroundResource(R.color.color_ffffff);

            ViewGroup.LayoutParams itemViewLayoutParams  = itemViewHolder.itemView.getLayoutParams() ;
            // Each cell is one seventh of the screen width tall, so a seven-column grid gets
            // square cells; a screen 1080 px wide gives cells 154 px high.
            itemViewLayoutParams.height = DisplayUtils.getScreenWidth(context) / 7;
            itemViewHolder.itemView.setLayoutParams(itemViewLayoutParams);

            // 过去的日期置灰
            if(!StringUtils.isEmpty(calendarItem.getDate()) && !StringUtils.isEmpty(today) && Integer.parseInt(calendarItem.getDate()) < Integer.parseInt(today)){
                // Days whose date is numerically below today are greyed; both strings must parse
                // as integers.
                itemViewHolder.dayView.setTextColor(ContextCompat.getColor(context, R.color.color_aaaaaa));
            }else{
                itemViewHolder.dayView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
            }
            // With the limit off, a day is greyed if it is on or before goDate, or after the value
            // DateUtils.addDays(goDate, 20) returns. If that value is X, only dates in the range
            // (goDate, X] keep the normal colour.
            if(!limitEnabled){

                // 返程日期只能在去程之后20天内，其余置灰
                if(!StringUtils.isEmpty(calendarItem.getDate()) && !StringUtils.isEmpty(DateUtils.addDays(goDate, 20)) && (
                    Integer.parseInt(calendarItem.getDate()) <= Integer.parseInt(goDate) ||
                        Integer.parseInt(calendarItem.getDate()) > Integer.parseInt(DateUtils.addDays(goDate, 20)))){
                    itemViewHolder.dayView.setTextColor(ContextCompat.getColor(context, R.color.color_aaaaaa));
                }
            }

            String day = calendarItem.getDay();

            // Selection overrides any grey set above, because selected days always get white text.
            // The outbound and return days also get their label and the dark background; any other
            // selected day gets the pink background.
            if (calendarItem.isSelect()) {
                itemViewHolder.dayView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                if (!StringUtils.isEmpty(goDate) && goDate.equals(calendarItem.getDate())) {
                    itemViewHolder.descView.setText("去程");
                    itemViewHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                    itemViewHolder.descView.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundResource(R.color.color_d30775);
                } else if (!StringUtils.isEmpty(returnDate) && returnDate.equals(calendarItem.getDate())) {
                    itemViewHolder.descView.setText("返程");
                    itemViewHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                    itemViewHolder.descView.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundResource(R.color.color_d30775);
                }else {
                    holder.itemView.setBackgroundResource(R.color.pink);
                }
            } else if(!StringUtils.isEmpty(goDate) && goDate.equals(calendarItem.getDate())) {
                itemViewHolder.descView.setText("去程");
                itemViewHolder.descView.setVisibility(View.VISIBLE);
            } else if(!StringUtils.isEmpty(returnDate) && returnDate.equals(calendarItem.getDate())) {
                itemViewHolder.descView.setText("返程");
                itemViewHolder.descView.setVisibility(View.VISIBLE);
            }

            itemViewHolder.dayView.setText(day);
            // Today's cell shows 今天 in place of its day number; this runs after the number is set,
            // so it wins.
            if(!StringUtils.isEmpty(this.today) && this.today.equals(calendarItem.getDate())) itemViewHolder.dayView.setText("今天");
        }

        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            groupViewHolder.titleView.setText(calendarItem.getGroup());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type picks the holder, so every item must carry 11 or 22.
        return getCalendarItem(position).getAdapterItemType();
    }

    public CalendarItem getCalendarItem(int position) {
        return items.get(position);
    }
}
