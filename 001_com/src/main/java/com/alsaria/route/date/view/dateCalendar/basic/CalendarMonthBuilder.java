/*
 * Builds one calendar month as a Sunday-first seven-column grid: blank padding before the 1st, one
 * DayItem per day, then blank padding after the last day. Each day gets a yyyy-MM-dd date, a day
 * label, a past-or-not view type and a weekday flag. All of these are judged against a
 * midnight-normalized today taken once at construction.
 */
package com.alsaria.route.date.view.dateCalendar.basic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CalendarMonthBuilder {
  private Calendar today;
  private Locale locale;

  public CalendarMonthBuilder() {
    init();
  }

  private void init() {
    locale = Locale.getDefault();
    today = Calendar.getInstance(locale);
    // Zeroing the time lets compareTo in isSameDay and isBefore compare whole days; a builder kept
    // past midnight still treats the earlier day as today.
    resetTime(today);
  }

  public ArrayList<DayItem> buildMonth(int year, int month, String monthTitle) {
    ArrayList<DayItem> result = new ArrayList<>();
    Calendar c = Calendar.getInstance();
    c.set(Calendar.YEAR, year);
    // The month argument is 1-based, while Calendar's MONTH field is 0-based.
    c.set(Calendar.MONTH, month - 1);
    c.set(Calendar.DAY_OF_MONTH, 1);
    resetTime(c);
    result.addAll(leadingBlanks(c, monthTitle));
    int maxDate = c.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int i = 0; i < maxDate; i++) {
      DayItem item = toDayItem(c);
      item.setGroupKey(monthTitle);
      result.add(item);
      c.add(Calendar.DATE, 1);
    }
    // Steps back from the first day of the next month to the last day of this one, which drives
    // the trailing count.
    c.add(Calendar.DATE, -1);
    result.addAll(trailingBlanks(c, monthTitle));
    return result;
  }

  private ArrayList<DayItem> leadingBlanks(Calendar calendar, String monthTitle) {
    ArrayList<DayItem> result = new ArrayList<>();
    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so a month starting on Wednesday (4) gets 3
    // leading blanks.
    int ret = calendar.get(Calendar.DAY_OF_WEEK);
    for (int i = 1; i < ret; i++) {
      DayItem d = new DayItem();
      d.setGroupKey(monthTitle);
      result.add(d);
    }
    return result;
  }

  private ArrayList<DayItem> trailingBlanks(Calendar calendar, String monthTitle) {
    ArrayList<DayItem> result = new ArrayList<>();
    int ret = calendar.get(Calendar.DAY_OF_WEEK);
    // A last day on Thursday (5) adds 2 blanks and one on Saturday adds none, so every month ends
    // on a full week.
    for (int i = 0; i < (7 - ret); i++) {
      DayItem d = new DayItem();
      d.setGroupKey(monthTitle);
      result.add(d);
    }
    return result;
  }

  private DayItem toDayItem(Calendar c) {
    DayItem item = new DayItem();
    boolean isToday = isSameDay(c, today);
    item.setDayLabel(isToday ? "今天" : "" + c.get(Calendar.DAY_OF_MONTH));
    item.setDate(formatDate(c));
    // 11: before today, 22: today or later
    if (isBefore(c, today)) {
      item.setViewType(11);
    } else {
      item.setViewType(22);
    }
    int weekday = c.get(Calendar.DAY_OF_WEEK);
    if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
      item.setAvailable(false);
    } else {
      item.setAvailable(true);
    }
    return item;
  }

  private void resetTime(Calendar c) {
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
  }

  private boolean isSameDay(Calendar first, Calendar second) {
    return first.compareTo(second) == 0;
  }

  private boolean isBefore(Calendar compared, Calendar current) {
    return compared.compareTo(current) < 0;
  }

  private String formatDate(Calendar c) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
    return sdf.format(c.getTime());
  }
}
