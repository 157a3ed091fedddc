/*
 * Lets the user pick a departure date and a return date on a six-month calendar and returns both
 * to the caller. The DATETYPE extra chooses the starting tab, and isSetoutSelected decides whether
 * a tap sets the departure or the return. Choosing a departure moves to the return tab; choosing a
 * valid return while a departure is set closes the screen. Dates are compact numeric strings
 * compared with Integer.parseInt, and a return must come after the departure and at most 20 days
 * later. finish puts both dates into the result only when both are set.
 */
package com.alsaria.route.superfreedom.channel.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.DatePickerView;
import com.alsaria.route.superfreedom.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 超级自由行选择日期页
 *
 */

public class HolidaySuperFreeCalendarActivity extends LvmmBaseActivity {

    private TextView leaveDateView;//出发日期
    private TextView leaveDateTitleView;//出发日期
    private TextView returnDateView;//返回日期
    private TextView returnDateTitleView;//返回日期

    private ActionBarView actionBar;
    private RelativeLayout leaveDateLayout;//出发日期
    private RelativeLayout returnDateLayout;//返回日期
    private View leaveDateLine, returnDateLine;
    //出发日期
    private String setOutCityDate;
    //返回日期
    private String arriveCityDate;

    //1.出发地 2.目的地
    private String dateType;

    //是否为选中出发日期
    private boolean isSetoutSelected;
    //今天
    private String today;

    /**
     * Holds the calendar cells; tab clicks and day taps change each CalendarItem's selection, then
     * call notifyDataSetChanged.
     */
    private HolidaySuperFreeCalendarAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: extras are read before the tabs are styled with them, and the tab
        // styling runs before setupCalendar, which reads isSetoutSelected to set the adapter's
        // limit.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_super_free_calendar);

        initActionBar();
        readIntentExtras();
        bindViews();
        setClickListeners();
        setupCalendar();
    }

    private void initActionBar() {
        actionBar = new ActionBarView(this, true);
        actionBar.showTitle().setText("选择日期");
        actionBar.showIcon();
    }

    /**
     * A missing date extra leaves that date null, which later hides its label. A DATETYPE other
     * than "SETOUT" or "ARRIVE" leaves the tabs unstyled and the screen in return mode.
     */
    private void readIntentExtras() {
        //DATETYPE 1.出发地 2.目的地
        dateType = getIntent().getStringExtra("DATETYPE");
        //出发地点击出发日期、返回日期
        setOutCityDate = getIntent().getStringExtra("SETOUTCITYDATE");
        //目的地点击出发日期、返回日期
        arriveCityDate = getIntent().getStringExtra("ARRIVECITYDATE");
        //获取当前日期时间
        today = DateUtils.getTodayString();
    }

    private void bindViews() {

        leaveDateView = (TextView) findViewById(R.id.leave_date);
        leaveDateTitleView = (TextView) findViewById(R.id.leave_date_title);
        leaveDateLine = findViewById(R.id.leave_date_line);

        returnDateView = (TextView) findViewById(R.id.return_date);
        returnDateTitleView = (TextView) findViewById(R.id.return_date_title);
        returnDateLine = findViewById(R.id.return_date_line);

        leaveDateLayout = (RelativeLayout) findViewById(R.id.leave_date_layout);
        returnDateLayout = (RelativeLayout) findViewById(R.id.return_date_layout);
    }

    /**
     * Styles the starting tab from DATETYPE, then installs the two tab listeners; each tab click
     * re-marks the calendar cells for that tab.
     */
    private void setClickListeners() {

        //点击出发地跳转初始化
        if ("SETOUT".equals(dateType)) {
            //切换日期样式
            updateDateTabs(true);
        } else if ("ARRIVE".equals(dateType)) {
            //切换日期样式
            updateDateTabs(false);
        }


        //出发日期
        leaveDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Switches to departure mode, then marks only the cell that matches the current
                // departure date.
                updateDateTabs(true);
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    CalendarItem calendarItem = adapter.getCalendarItem(i);
                    if (!StringUtils.isEmpty(setOutCityDate) && setOutCityDate.equals(calendarItem.getDate())) {
                        calendarItem.setSelect(true);
                    } else {
                        calendarItem.setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                StatisticFacade.logEventWithTag(null, "click", "3tqxx909", "forwardDate");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //返回日期
        returnDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                updateDateTabs(false);
                // Cells are re-marked only when both dates are set, as the inclusive range from
                // departure to return; otherwise the earlier selection marks stay as they were.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    CalendarItem calendarItem = adapter.getCalendarItem(i);
                    //有一个不存在不可选任意时间
                    if (!StringUtils.isEmpty(setOutCityDate) && !StringUtils.isEmpty(arriveCityDate)) {
                        //选择有效范围的时间 不可选除去范围的所有日期
                        if (!StringUtils.isEmpty(calendarItem.getDate()) && (Integer.parseInt(calendarItem.getDate()) >= Integer.parseInt(setOutCityDate)) && (Integer.parseInt(calendarItem.getDate()) <= Integer.parseInt(arriveCityDate))) {
                            calendarItem.setSelect(true);
                        } else {
                            calendarItem.setSelect(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                StatisticFacade.logEventWithTag(null, "click", "3tqxx909", "backDate");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 切换日期控件样式
     *
     * @param start true选择出发 false 选择到达
     */
    private void updateDateTabs(boolean start) {
        //是否为出发日期UI
        leaveDateLayout.setBackgroundResource(start ? R.color.color_ffffff : R.color.color_f1f1f1);
        // The active tab gets a white background, a 16f title in color_d30775 and a visible line;
        // the other tab gets color_f1f1f1, a 12f title in color_666666 and no line.
        leaveDateTitleView.setTextColor(ContextCompat.getColor(this, start ? R.color.color_d30775 : R.color.color_666666));
        TextViewUtils.setTextSize(leaveDateTitleView, start ? 16f : 12f);
        leaveDateLine.setVisibility(start ? View.VISIBLE : View.GONE);

        //是否为返回日期UI
        returnDateLayout.setBackgroundResource(start ? R.color.color_f1f1f1 : R.color.color_ffffff);
        returnDateTitleView.setTextColor(ContextCompat.getColor(this, start ? R.color.color_666666 : R.color.color_d30775));
        TextViewUtils.setTextSize(returnDateTitleView, start ? 12f : 16f);
        returnDateLine.setVisibility(start ? View.GONE : View.VISIBLE);

        if (!StringUtils.isEmpty(setOutCityDate)) {
            leaveDateView.setVisibility(View.VISIBLE);
            // Shows the last four characters as two-digit month and day joined by a dash, for
            // example a value ending in 0315 shows 03-15, so the string needs at least four
            // characters.
            leaveDateView.setText(setOutCityDate.substring(setOutCityDate.length() - 4, setOutCityDate.length() - 2)+"-" + setOutCityDate.substring(setOutCityDate.length() - 2, setOutCityDate.length()));
        } else {
            leaveDateView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(arriveCityDate)) {
            returnDateView.setVisibility(View.VISIBLE);
            returnDateView.setText(arriveCityDate.substring(arriveCityDate.length() - 4, arriveCityDate.length() - 2)+"-" + arriveCityDate.substring(arriveCityDate.length() - 2, arriveCityDate.length()));
        } else {
            returnDateView.setVisibility(View.GONE);
        }
        //设置是否又有效日期限制
        isSetoutSelected = start;
        // On the first call from setClickListeners the adapter does not exist yet; setupCalendar
        // applies the limit from isSetoutSelected later.
        if (adapter != null) {
            adapter.setLimitEnabled(start);
        }
    }

    private void setupCalendar() {
        DatePickerView datePicker = (DatePickerView) findViewById(R.id.super_free_datePicker);
        datePicker.getWeekLayout().setVisibility(View.GONE);

        adapter = new HolidaySuperFreeCalendarAdapter();
        adapter.setContext(this);
        ArrayList<CalendarItem> days = buildCalendarItems();
        //填充日期
        adapter.setItems(days);
        //设置默认日期
        adapter.setGoDate(setOutCityDate);
        //返回日期
        adapter.setReturnDate(arriveCityDate);
        //设置今日
        adapter.setToday(today);
        //是否有效范围限制
        adapter.setLimitEnabled(isSetoutSelected);


        // The starting marks follow the tab listeners: in SETOUT mode, only the departure cell; in
        // ARRIVE mode, the inclusive range from departure to return, and only when both dates
        // exist.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CalendarItem calendarItem = adapter.getCalendarItem(i);
            if ("SETOUT".equals(dateType)) {
                if (!StringUtils.isEmpty(setOutCityDate) && setOutCityDate.equals(calendarItem.getDate())) {
                    calendarItem.setSelect(true);
                } else {
                    calendarItem.setSelect(false);
                }

            } else if ("ARRIVE".equals(dateType)) {
                //如果不为空
                if (!StringUtils.isEmpty(setOutCityDate) && !StringUtils.isEmpty(arriveCityDate)) {
                    if (!StringUtils.isEmpty(calendarItem.getDate()) && (Integer.parseInt(calendarItem.getDate()) >= Integer.parseInt(setOutCityDate)) && (Integer.parseInt(calendarItem.getDate()) <= Integer.parseInt(arriveCityDate))) {
                        calendarItem.setSelect(true);
                    } else {
                        calendarItem.setSelect(false);
                    }
                }
            }
        }
        datePicker.setAdapter(adapter);

        adapter.setItemClickListener(new BaseDatePriceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                CalendarItem item = adapter.getCalendarItem(position);
                // Month headers and leading blank cells have no date, so taps on them are ignored;
                // days before today are ignored as well, compared as integers.
                if (item == null || StringUtils.isEmpty(item.getDate())) {
                    return;
                }
                //过了日期不可选
                if (!StringUtils.isEmpty(today) && (Integer.parseInt(item.getDate()) < Integer.parseInt(today))) {
                    return;
                }

                //选择出发日期
                if (isSetoutSelected) {
                    // A new departure is accepted without range checks, and an existing return is
                    // then checked against it.
                    setOutCityDate = item.getDate();
                    //默认返回日期缺省
                    if (!StringUtils.isEmpty(arriveCityDate) && outsideReturnRange(arriveCityDate)) {
                        // A return date on or before the new departure, or more than 20 days
                        // after it, is cleared.
                        arriveCityDate = "";
                        adapter.setReturnDate(arriveCityDate);
                    }
                    adapter.setGoDate(setOutCityDate);
                }
                //选择返回日期
                if (!isSetoutSelected) {
                    // In return mode, a date on or before the departure, or more than 20 days
                    // after it, is ignored and nothing changes.
                    if (outsideReturnRange(item.getDate())) {
                        return;
                    }
                    arriveCityDate = item.getDate();
                    adapter.setReturnDate(arriveCityDate);
                }

                //先默认切换到另外一个按钮选中
                if (isSetoutSelected) {
                    // Both branches move to the return tab, so after a departure tap the next tap
                    // picks the return.
                    updateDateTabs(false);
                } else {
                    updateDateTabs(false);
                    //选择回程日期完成--返回父页返回日期和出发日期
                    if (!StringUtils.isEmpty(setOutCityDate) && !StringUtils.isEmpty(arriveCityDate)) {
                        // finish also stores both dates as the result, so the screen closes as
                        // soon as a return is chosen while a departure is set; the marking loop
                        // below still runs before the method returns.
                        finish();
                    }
                }
                //刷新选中状态
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // Marks both end cells and every cell strictly between them; with only one
                    // date set, just that cell is marked. For example, a departure on day 5 and a
                    // return on day 8 mark days 5 through 8.
                    CalendarItem calendarItem = adapter.getCalendarItem(i);
                    calendarItem.setSelect(false);
                    if (!StringUtils.isEmpty(setOutCityDate) && setOutCityDate.equals(calendarItem.getDate())) {
                        calendarItem.setSelect(true);
                    }
                    if (!StringUtils.isEmpty(arriveCityDate) && arriveCityDate.equals(calendarItem.getDate())) {
                        calendarItem.setSelect(true);
                    }
                    if (!StringUtils.isEmpty(setOutCityDate) && !StringUtils.isEmpty(arriveCityDate) && !StringUtils.isEmpty(calendarItem.getDate())
                            && (Integer.parseInt(calendarItem.getDate()) > Integer.parseInt(setOutCityDate)) && (Integer.parseInt(calendarItem.getDate()) < Integer.parseInt(arriveCityDate))) {
                        calendarItem.setSelect(true);
                    }
                }
                adapter.notifyDataSetChanged();

            }
        });
    }


    /**
     * Lists six months starting with the current one. Each month gets a type 11 header cell, then
     * type 22 blank cells to pad the first week, then one type 22 cell per day with its day number
     * and compact date.
     */
    private ArrayList<CalendarItem> buildCalendarItems() {
        ArrayList<CalendarItem> items = new ArrayList<>();
        int startMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        for (int m = 0; m < 6; m++) {
            Calendar calendar = Calendar.getInstance();
            // Day 1 is set before the month so that moving away from a long month never rolls past
            // the end of a shorter one. A month index above 11 rolls into the next year: starting
            // in November, m = 2 gives January.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, startMonth - 1 + m);

            CalendarItem month = new CalendarItem();
            int month1 = calendar.get(Calendar.MONTH) + 1;
            month.setGroup(calendar.get(Calendar.YEAR) + "年" + month1 + "月");
            month.setAdapterItemType(11);
            items.add(month);

            // DAY_OF_WEEK is 1 for Sunday, so a month that starts on Sunday gets no padding and
            // one that starts on Saturday gets six blank cells.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            for (int d = 0; d < dayOfWeek; d++) {
                CalendarItem day = new CalendarItem();
                day.setAdapterItemType(22);
                items.add(day);
            }
            int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 0; d < daysInMonth; d++) {
                CalendarItem day = new CalendarItem();
                day.setDay(String.valueOf(d + 1));
                day.setDate(DateUtils.formatCompactDate(calendar.get(Calendar.YEAR), month1, d + 1));
                day.setAdapterItemType(22);
                items.add(day);
            }
        }
        return items;
    }

    /**
     * True when the date is on or before the departure, or later than the departure plus 20 days.
     * With departure D, days D+1 through D+20 are accepted, while D and D+21 are rejected.
     */
    private boolean outsideReturnRange(String date) {
        String lastReturnDate = DateUtils.addDays(setOutCityDate, 20);
        //选择返回日期必须是大于出发日期
        return (!StringUtils.isEmpty(setOutCityDate) && Integer.parseInt(date) <= Integer.parseInt(setOutCityDate))
                //返回日期最多在出发日期后20天
                || (!StringUtils.isEmpty(lastReturnDate) && Integer.parseInt(date) > Integer.parseInt(lastReturnDate));
    }

    @Override
    public void finish() {

        // Back navigation also goes through finish, so the caller gets result code 86 with both
        // dates whenever both are set, however the screen closes; otherwise no result is set here.
        if (!StringUtils.isEmpty(setOutCityDate) && !StringUtils.isEmpty(arriveCityDate)) {
            Intent intent = new Intent();
            intent.putExtra("SETOUTCITYDATE", setOutCityDate);
            intent.putExtra("ARRIVECITYDATE", arriveCityDate);
            setResult(86, intent);
        }
        super.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs a "forward" event under "3tqxx909" on every resume, not only the first one.
        StatisticFacade.logEvent(null, "forward", "3tqxx909");
    }
}
