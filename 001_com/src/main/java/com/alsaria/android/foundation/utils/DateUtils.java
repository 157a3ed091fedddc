package com.alsaria.android.foundation.utils;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app passes them ("yyyy-MM-dd", optionally followed by a time): today and the
 * days around it, days between two dates, comparisons, week day names and display formats.
 */
public class DateUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(PATTERN_DATE, Locale.CHINA);
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** Two clicks closer than this count as one. */
    private static final long FAST_CLICK_MILLIS = 500;
    private static long lastClickTime = -FAST_CLICK_MILLIS;

    protected DateUtils() {
    }

    // ---- parsing and formatting ----

    /** The date of "yyyy-MM-dd" text (a time after it is ignored), or null when it holds none. */
    public static Date parseDate(String date) {
        if (date == null || date.trim().length() < 8) {
            return null;
        }
        String text = date.trim();
        return parse(text.length() > 10 ? text.substring(0, 10) : text, text.matches("\\d{8}") ? "yyyyMMdd" : PATTERN_DATE);
    }

    public static Date parseDate(String date, String pattern) {
        return parse(date, pattern);
    }

    /** The date of the text in the pattern, or null when it doesn't match. */
    public static Date parse(String date, String pattern) {
        if (date == null || pattern == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Milliseconds of "yyyy-MM-dd HH:mm:ss" text (or a plain date), 0 when it holds none. */
    public static long parseToMillis(String dateTime) {
        Date date = parse(dateTime, PATTERN_DATE_TIME);
        if (date == null) {
            date = parseDate(dateTime);
        }
        return date == null ? 0 : date.getTime();
    }

    public static long toMillis(String dateTime) {
        return parseToMillis(dateTime);
    }

    /** The date in the pattern; an empty pattern means "yyyy-MM-dd". */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern == null || pattern.length() == 0 ? PATTERN_DATE : pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String formatDateTime(long millis) {
        return format(new Date(millis), PATTERN_DATE_TIME);
    }

    public static String formatTime(long millis) {
        return formatDateTime(millis);
    }

    public static String formatTimestamp(long millis) {
        return formatDateTime(millis);
    }

    public static String formatDateKey(Date date) {
        return format(date, PATTERN_DATE);
    }

    public static String formatDateKey(Calendar calendar) {
        return calendar == null ? "" : format(calendar.getTime(), PATTERN_DATE);
    }

    /** "2024-05-01" gives "05月01日"; text that is no date is returned as it is. */
    public static String formatDate(String date) {
        Date day = parseDate(date);
        return day == null ? (date == null ? "" : date) : format(day, "MM月dd日");
    }

    public static String formatDisplayDate(String date) {
        return formatDate(date);
    }

    public static String getDisplayDate(String date) {
        return formatDate(date);
    }

    /** "2024-05-01" gives "05-01". */
    public static String formatMonthDay(String date) {
        Date day = parseDate(date);
        return day == null ? (date == null ? "" : date) : format(day, "MM-dd");
    }

    public static String getMonthDay(String date) {
        return formatMonthDay(date);
    }

    /** A duration in seconds as "1小时20分钟" or "20分钟". */
    public static String formatDuration(long seconds) {
        long minutes = Math.max(0, seconds) / 60;
        long hours = minutes / 60;
        return hours > 0 ? hours + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
    }

    // ---- today and the days around it ----

    public static String getToday() {
        return format(new Date(), PATTERN_DATE);
    }

    public static String today() {
        return getToday();
    }

    public static String getCurrentDate() {
        return getToday();
    }

    public static String currentDate() {
        return getToday();
    }

    public static String getCurrentDay() {
        return getToday();
    }

    public static String getCurrentTime() {
        return format(new Date(), PATTERN_DATE_TIME);
    }

    public static String currentTime() {
        return getCurrentTime();
    }

    public static String now() {
        return getCurrentTime();
    }

    /** The date the given number of days after the "yyyy-MM-dd" date; "" for text that is no date. */
    public static String addDays(String date, int days) {
        Date day = parseDate(date);
        if (day == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), PATTERN_DATE);
    }

    public static String getNextDay(String date) {
        return addDays(date, 1);
    }

    public static String nextDay(String date) {
        return addDays(date, 1);
    }

    public static String getNextDate(String date) {
        return addDays(date, 1);
    }

    public static String getSpecifiedDayAfter(String date) {
        return addDays(date, 1);
    }

    public static String getPreviousDay(String date) {
        return addDays(date, -1);
    }

    public static String previousDay(String date) {
        return addDays(date, -1);
    }

    // ---- differences and comparisons ----

    private static Calendar dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static long daysBetween(Date start, Date end) {
        long from = dayOf(start).getTimeInMillis();
        long to = dayOf(end).getTimeInMillis();
        return Math.round((to - from) / (double) DAY_MILLIS);
    }

    /** Days from the start to the end date ("yyyy-MM-dd"), negative when the end is earlier; 0 when either is no date. */
    public static long daysBetween(String start, String end) {
        Date from = parseDate(start);
        Date to = parseDate(end);
        return from == null || to == null ? 0 : daysBetween(from, to);
    }

    /** As daysBetween(start, end), the dates in the pattern; a null pattern means "yyyy-MM-dd". */
    public static long daysBetween(String start, String end, String pattern) {
        if (pattern == null) {
            return daysBetween(start, end);
        }
        Date from = parse(start, pattern);
        Date to = parse(end, pattern);
        return from == null || to == null ? 0 : daysBetween(from, to);
    }

    public static int daysBetween(Calendar start, Calendar end) {
        return (int) daysBetween(start.getTime(), end.getTime());
    }

    public static long getDaysBetween(String start, String end) {
        return daysBetween(start, end);
    }

    public static long getDaysBetween(String start, String end, String pattern) {
        return daysBetween(start, end, pattern);
    }

    public static long getNightCount(String start, String end) {
        return daysBetween(start, end);
    }

    public static long getNights(String start, String end) {
        return daysBetween(start, end);
    }

    public static long countDays(String start, String end) {
        return daysBetween(start, end);
    }

    public static long getDateDiff(String start, String end, String pattern) {
        return daysBetween(start, end, pattern);
    }

    public static long dateDiff(String start, String end, String pattern) {
        return daysBetween(start, end, pattern);
    }

    /** Days from today to the day, negative for a past day. */
    public static int daysFromToday(Calendar calendar) {
        return (int) daysBetween(new Date(), calendar.getTime());
    }

    public static int getDayIndex(Calendar calendar) {
        return daysFromToday(calendar);
    }

    /** -1, 0 or 1 as the first date is before, on or after the second ("yyyy-MM-dd"). */
    public static int compareDate(String first, String second) {
        long days = daysBetween(second, first);
        return days < 0 ? -1 : (days > 0 ? 1 : 0);
    }

    public static int compare_date(String first, String second) {
        return compareDate(first, second);
    }

    public static int compareDates(String first, String second) {
        return compareDate(first, second);
    }

    public static int compare(String first, String second) {
        return compareDate(first, second);
    }

    /** -1, 0 or 1 as the first day is before, on or after the second, times of day ignored. */
    public static int compareDay(Calendar first, Calendar second) {
        int days = daysBetween(second, first);
        return days < 0 ? -1 : (days > 0 ? 1 : 0);
    }

    public static int compareDays(Calendar first, Calendar second) {
        return compareDay(first, second);
    }

    /** -1, 0 or 1 as the day is before, on or after today. */
    public static int compareWithToday(Calendar calendar) {
        return compareDay(calendar, Calendar.getInstance());
    }

    public static int compareWithToday(String date) {
        return compareDate(date, getToday());
    }

    public static int compareToToday(Calendar calendar) {
        return compareWithToday(calendar);
    }

    // ---- week days ----

    /** "周一" for a Calendar.DAY_OF_WEEK of 2; values outside 1..7 wrap. */
    public static String getWeekName(int dayOfWeek) {
        return WEEK_DAYS[((dayOfWeek - 1) % 7 + 7) % 7];
    }

    public static String getWeekDayName(int dayOfWeek) {
        return getWeekName(dayOfWeek);
    }

    public static String getDayOfWeekName(int dayOfWeek) {
        return getWeekName(dayOfWeek);
    }

    public static String getWeekName(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
    }

    public static String getWeekDay(Date date) {
        return getWeekName(date);
    }

    /** The week day of a "yyyy-MM-dd" date, "周一"; "" for text that is no date. */
    public static String getWeekName(String date) {
        return getWeekName(parseDate(date));
    }

    public static String getWeekDay(String date) {
        return getWeekName(date);
    }

    public static String getWeekday(String date) {
        return getWeekName(date);
    }

    public static String getWeek(String date) {
        return getWeekName(date);
    }

    public static String getWeekOfDate(String date) {
        return getWeekName(date);
    }

    public static String formatWeekDay(String date) {
        return getWeekName(date);
    }

    /** "今天", "明天" or "后天" for the next three days, else "". */
    public static String getDayLabel(String date) {
        Date day = parseDate(date);
        if (day == null) {
            return "";
        }
        long offset = daysBetween(new Date(), day);
        if (offset == 0) {
            return "今天";
        } else if (offset == 1) {
            return "明天";
        } else if (offset == 2) {
            return "后天";
        }
        return "";
    }

    /** "今天", "明天" or "后天" for the next three days, else the week day. */
    public static String getDayDescription(String date) {
        String label = getDayLabel(date);
        return label.length() > 0 ? label : getWeekName(date);
    }

    // ---- clicks ----

    /** True when this click follows the last one too closely to count. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
