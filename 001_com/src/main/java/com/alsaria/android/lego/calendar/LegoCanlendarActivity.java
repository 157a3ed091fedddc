/*
 * Shows a date picker screen with a seven-column weekday header and a grid covering the current
 * month and the five after it. onCreate sets the layout and builds the action bar. initViews then
 * reads the preselected "date" extra before building both grids, because the calendar binder
 * compares each cell with it. buildCalendarItems flattens every month into one list of header,
 * padding and day items. Tapping a dated cell returns that date as the "date" result and closes
 * the screen.
 */
package com.alsaria.android.lego.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LegoCanlendarActivity extends LvmmBaseActivity {



    private RecyclerView weekdayRecyclerView;
    private RecyclerView calendarRecyclerView;

    /**
     * Holds the preselected date from the launching intent, in the same form formatDate produces.
     * It is null when the extra is absent, and then no cell is highlighted.
     */
    private String selectedDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lego_canlendar_activity);
        initActionBar();
        initViews();
    }

    private void initViews() {
        weekdayRecyclerView = (RecyclerView) findViewById(R.id.weekday_rv);
        calendarRecyclerView = (RecyclerView) findViewById(R.id.calendar_rv);

        selectedDate = getIntent().getStringExtra("date");

        initWeekdayHeader();
        initCalendarGrid();
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showTitle().setText("选择日期");
        actionBarView.showIcon();
    }

    /**
     * 添加星期头
     */
    private void initWeekdayHeader() {
        // The order starts at Sunday to match buildCalendarItems, where a month beginning on
        // Sunday gets no leading blank cells.
        String[] weekdays = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        List<String> weekdayList = new ArrayList<>();
        for (String weekday : weekdays) {
            weekdayList.add(weekday);
        }

        weekdayRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        weekdayRecyclerView.setAdapter(new BaseRVAdapter<String>(this, weekdayList, R.layout.single_textview) {
            @Override
            public void bind(CommonViewHolder holder, int position, String item) {
                TextView textView = (TextView) holder.findView(R.id.textview);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(context,
                        position == 0 || position == 6 ? R.color.color_d30775 : R.color.color_666666));
                textView.setText(item);
            }
        });
    }

    /**
     * 填充日历
     */
    private void initCalendarGrid() {
        // Item type 11 marks a month header, which shows its group text. Every other item shows
        // its day text, which padding cells never set.
        final BaseRVAdapter calendarAdapter = new BaseRVAdapter<CalendarItem>(this, buildCalendarItems(), R.layout.single_textview) {
            @Override
            public void bind(CommonViewHolder holder, int position, final CalendarItem item) {
                ViewGroup.LayoutParams lp = holder.getItemView().getLayoutParams();
                // Cell height is one seventh of the screen width. This matches a column's width
                // when the grid spans the screen, so day cells come out square.
                lp.height = DisplayUtils.getScreenWidth(context) / 7;
                holder.getItemView().setLayoutParams(lp);

                TextView textView = (TextView) holder.findView(R.id.textview);
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);

                textView.setText(11 == item.getAdapterItemType() ? item.getGroup() : item.getDay());

                // Both branches set the background and colour because a recycled view may still
                // carry the highlight from another cell.
                if(selectedDate != null && selectedDate.equals(item.getDate())) {
                    textView.setBackgroundResource(R.drawable.lego_calendar_item_bg);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                } else {
                    textView.setBackgroundResource(0);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                }

                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Month headers and padding cells have no date, so taps on them do
                        // nothing. A tap on a dated cell returns RESULT_OK with that date and
                        // finishes.
                        if(!StringUtils.isEmpty(item.getDate())) {
                            Intent intent = new Intent();
                            intent.putExtra("date", item.getDate());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        };


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        // Month headers take all seven spans so each month starts on a new row. Every other cell
        // takes one span.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                CalendarItem item = (CalendarItem) calendarAdapter.getItem(position);
                return ((item.getAdapterItemType() == 11) ? 7 : 1);
            }
        });

        calendarRecyclerView.setLayoutManager(gridLayoutManager);
        calendarRecyclerView.setAdapter(calendarAdapter);
    }

    /**
     * Produces six months starting from the current one. Each month gets one header item, then
     * blank cells for the weekdays before the 1st, then one item per day.
     */
    private ArrayList<CalendarItem> buildCalendarItems() {
        final ArrayList<CalendarItem> items = new ArrayList<>();
        //月份
        int marginMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        for (int i = 0; i < 6; i++) {
            //月数,月头
            Calendar calendar = Calendar.getInstance();
            // The day is set to 1 before the month changes, so a current day such as the 31st
            // cannot overflow into the following month when switched to a shorter one.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            //当前月
            calendar.set(Calendar.MONTH, marginMonth - 1 + i);

            CalendarItem monthItem = new CalendarItem();

            // The month index set above may exceed 11, and the default lenient Calendar rolls it
            // into the next year. For example, in November (index 10), i = 2 gives 12, which reads
            // back as January of the next year.
            int month = calendar.get(Calendar.MONTH) + 1;//获取月
            String monthDesc = calendar.get(Calendar.YEAR) + "年" + month + "月";
            monthItem.setGroup(monthDesc);
            monthItem.setAdapterItemType(11);

            items.add(monthItem);

            //补位数,月头星期
            int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;

            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month starting on
            // Wednesday (4) gets three blank cells.
            for(int j=0; j<week; j++) {
                CalendarItem child = new CalendarItem();

                //白条
                child.setAdapterItemType(22);
                items.add(child);
            }

            // getActualMaximum gives the month's real length, so February gets 29 cells in a leap
            // year.
            for (int j = 0; j < calendar.getActualMaximum(Calendar.DATE); j++) {
                CalendarItem child = new CalendarItem();

                child.setDay(String.valueOf(j + 1));
                child.setDate(formatDate(calendar.get(Calendar.YEAR), month, j + 1));

                child.setAdapterItemType(22);
                items.add(child);
            }

        }
        return items;
    }

    /**
     * Zero-pads month and day to two digits and appends them to the year, so month 3 and day 5
     * give the year followed by 0305.
     */
    public String formatDate(int year, int month, int day) {
        String monthStr = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
        String dayStr = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
        return String.valueOf(year).concat(monthStr).concat(dayStr);
    }
}
