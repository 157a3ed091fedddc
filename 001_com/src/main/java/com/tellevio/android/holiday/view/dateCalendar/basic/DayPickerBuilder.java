/*
 * Builds the cells for one month of a Sunday-first weekly grid. It adds blank items up to the
 * month's first weekday, one item per day, then blanks to finish the last week. Today's date is
 * fixed at construction and cleared to midnight. It decides each day's label and whether the day
 * is typed as past.
 */
package com.tellevio.android.holiday.view.dateCalendar.basic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DayPickerBuilder {
    private Locale locale;
    private Calendar calendar;

    public DayPickerBuilder() {
        init();
    }

    private void init() {
        locale = Locale.getDefault();
        calendar = Calendar.getInstance(locale);
        clearTime(calendar);
    }

    public ArrayList<DayItem> getMonthItems(int year, int month) {
        ArrayList<DayItem> items = new ArrayList<DayItem>();
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.set(Calendar.YEAR, year);
        // month is 1-based here; Calendar months start at 0.
        monthCalendar.set(Calendar.MONTH, month - 1);
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(monthCalendar);

        items.addAll(buildLeadingEmptyItems(monthCalendar));

        int maxDayInMonth = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < maxDayInMonth; i++) {
            items.add(createDayItem(monthCalendar));

            monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        //最后一天加补充
        monthCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // The loop leaves the calendar on the first of the next month, and it was stepped back one
        // day, so the trailing blanks follow the weekday of the month's last day.
        items.addAll(buildTrailingEmptyItems(monthCalendar));
        return items;
    }

    //构建首行空行
    private ArrayList<DayItem> buildLeadingEmptyItems(Calendar monthCalendar) {
        ArrayList<DayItem> items = new ArrayList<DayItem>();
        //月份首天是星期几
        int firstDayOfWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A month starting on Wednesday (4)
        // gets 3 blanks, and one starting on Sunday gets none.
        for (int i = 1; i < firstDayOfWeek; i++) {
            items.add(new DayItem());
        }
        return items;
    }

    //构建尾行空行
    private ArrayList<DayItem> buildTrailingEmptyItems(Calendar monthCalendar) {
        ArrayList<DayItem> items = new ArrayList<DayItem>();

        //月份尾天是星期几
        int lastDayOfWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);
        // A month ending on Thursday (5) gets 2 blanks and one ending on Saturday gets none, so
        // the item count is always a multiple of 7.
        int numOfEmptyItems = 7 - lastDayOfWeek;
        for (int i = 0; i < numOfEmptyItems; i++) {
            items.add(new DayItem());
        }

        return items;
    }

    private DayItem createDayItem(Calendar calendar) {
        DayItem item = new DayItem();
        // Both calendars sit at midnight, so compareTo on their instants is 0 only on the same day
        // and below 0 only on an earlier day.
        String text = isSameDay(calendar, this.calendar)
                ? "今天" : String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        item.setText(text);

        String date = formatDate(calendar);
        item.setDate(date);
        //11: 已过去的日期, 22: 其他日期
        if (isBeforeDay(calendar, this.calendar)) {
            item.setType(11);
        } else {
            item.setType(22);
        }

        return item;
    }

    //将时分秒毫秒均置为0
    private void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    //判断是否为同一天
    private boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        return calendar1.compareTo(calendar2) == 0;
    }

    //判断day1在day2之前
    private boolean isBeforeDay(Calendar calendar1, Calendar calendar2) {
        return calendar1.compareTo(calendar2) < 0;
    }


    private String formatDate(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", this.locale);
        return format.format(calendar.getTime());
    }

}
