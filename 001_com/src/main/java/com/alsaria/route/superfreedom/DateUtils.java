/*
 * Converts between Calendar values and compact yyyyMMdd or dashed yyyy-MM-dd date strings. It also
 * shifts dates by whole days, counts the days between two dates and names the weekday in Chinese.
 * String inputs are parsed through parseDate or parseDateWithFormat, which return null for empty
 * or unparsable text. Each of their callers then returns null, or 0 in daysBetween, instead of
 * computing. Output goes through formatCompactDate or formatDashedDate, which zero-pad month and
 * day to two digits.
 */
package com.alsaria.route.superfreedom;

import com.alsaria.android.foundation.utils.StringUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one. Calendar numbers the days 1 for Sunday through 7
	 * for Saturday, so index 0 is Sunday.
	 */
	private static String[] WEEKDAY_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 返回当前日期YYYYMMDD
	 * 
	 * @return
	 */
	public static String getTodayString() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to give 1 through 12.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		return formatCompactDate(year, month, day);
	}

	/**
	 * 返回YYYYMMDD格式日期
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String formatCompactDate(int year, int month, int day) {
		// Values below 10 get a leading zero: month 3 and day 7 become "03" and "07", while 12
		// stays "12". The year is not padded, so a year below 1000 yields fewer than eight
		// characters.
		String strMonth = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
		String strDay = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
		return String.valueOf(year).concat(strMonth).concat(strDay);
	}

	/**
	 * 返回YYYY-MM-DD格式日期
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String formatDashedDate(int year, int month, int day) {
		String strMonth = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
		String strDay = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
		// Uses the same padding as formatCompactDate, with the three parts joined by hyphens.
		return String.valueOf(year).concat("-").concat(strMonth).concat("-").concat(strDay);
	}

	/**
	 * 在YYYYMMDD格式的基础上加减几天，返回加减后的YYYYMMDD日期
	 * 
	 * @param inputDate
	 * @param days
	 *            可正可负
	 * @return 输出YYYYMMDD格式日期
	 */
	public static String addDays(String inputDate, int days) {
		Calendar calendar = parseDate(inputDate);
		if (calendar != null) {
			// Calendar.add carries across month and year boundaries, so adding 1 to the last day
			// of a month gives day 01 of the next month. A negative count moves backward.
			calendar.add(Calendar.DAY_OF_MONTH, days);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			return formatCompactDate(year, month, day);
		}
		return null;
	}

	/**
	 * 在YYYYMMDD格式的基础上加减几天，返回加减后的YYYY-MM-DD日期
	 * 
	 * @param inputDate
	 * @param days
	 *            可正可负
	 * @return 输出YYYY-MM-DD格式日期
	 */
	public static String addDaysDashed(String inputDate, int days) {
		Calendar calendar = parseDate(inputDate);
		if (calendar != null) {
			calendar.add(Calendar.DAY_OF_MONTH, days);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			return formatDashedDate(year, month, day);
		}
		return null;
	}

	/**
	 * 返回两个格式为YYYYMMDD的日期间，有多少天
	 * 
	 * @param begin
	 * @param end
	 * @return 间隔天数
	 */
	public static int daysBetween(String begin, String end) {
		Calendar calendar0 = parseDate(begin);
		Calendar calendar1 = parseDate(end);
		if (calendar0 != null && calendar1 != null) {
			// 按毫秒差计算，跨年也正确
			long millis = calendar1.getTimeInMillis() - calendar0.getTimeInMillis();
			// The division is rounded rather than truncated, which absorbs a 23- or 25-hour day at
			// a daylight-saving change: 6.96 days rounds to 7. The result is negative when end
			// comes before begin.
			return (int) Math.round(millis / (24d * 60 * 60 * 1000));
		}
		return 0;
	}

	/**
	 * 解析YYYYMMDD格式的日期
	 * 
	 * @param inputDate
	 * @return
	 */
	public static Calendar parseDate(String inputDate) {
		if (StringUtils.isEmpty(inputDate))
			return null;

		// A new formatter is made on each call. SimpleDateFormat is lenient by default, so
		// out-of-range fields roll over: a day of 32 in month 01 becomes day 1 of month 02. Text
		// after the matched digits is not checked.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Calendar calendar = null;
		try {
			calendar = Calendar.getInstance();
			// parse with a ParsePosition returns null instead of throwing when the text does not
			// match. setTime(null) then throws, and the catch turns that into a null result.
			calendar.setTime(formatter.parse(inputDate, new ParsePosition(0)));
			return calendar;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 返回名字描述
	 * 
	 * @param inputDate
	 * @return
	 */
	public static String getWeekdayName(String inputDate) {
		Calendar calendar = parseDate(inputDate);
		if (calendar != null) {
			return WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		}
		return null;
	}

	/**
	 * 返回日历
	 * 
	 * @param dateString
	 * @param simpleDateFormat
	 * @return
	 */
	public static Calendar parseDateWithFormat(String dateString, SimpleDateFormat simpleDateFormat) {
		if (StringUtils.isEmpty(dateString))
			return null;

		Calendar calendar = null;
		try {
			calendar = Calendar.getInstance();
			// This follows the same null-on-failure path as parseDate, but it parses with the
			// caller's formatter and pattern.
			calendar.setTime(simpleDateFormat.parse(dateString, new ParsePosition(0)));
			return calendar;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 返回名字描述，有格式和一样的地方都可以使用这个
	 * 
	 * @param inputDate
	 * @param simpleDateFormat
	 * @return
	 */
	public static String getWeekdayNameWithFormat(String inputDate, SimpleDateFormat simpleDateFormat) {
		Calendar calendar = parseDateWithFormat(inputDate, simpleDateFormat);
		if (calendar != null) {
			return WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		}
		return null;
	}

	/**
	 * 把以-分隔的日期转成“X月X日”形式，不含-时原样返回
	 * 
	 * @param yyyy_MM_ddDate
	 * @return
	 */
	public static String toChineseMonthDay(String yyyy_MM_ddDate) {
		// Only the last two hyphen-separated parts are used, so both yyyy-MM-dd and MM-dd inputs
		// work. The parts are not re-padded: an input ending in "-03-05" gives "03月05日".
		if (!yyyy_MM_ddDate.contains("-"))
			return yyyy_MM_ddDate;
		String[] array = yyyy_MM_ddDate.split("-");
		return array[array.length - 2] + "月" + array[array.length - 1] + "日";
	}
}
