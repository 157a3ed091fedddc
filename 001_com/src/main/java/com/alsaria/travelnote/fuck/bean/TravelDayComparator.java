package com.alsaria.travelnote.fuck.bean;

import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders a travel note's days by their date, earliest first; a day whose date can't be read
 * compares as equal.
 */
public class TravelDayComparator implements Comparator<Day> {
	@Override
	public int compare(Day day1, Day day2) {
		Date date1 = TravelUtils.parseDate(day1.date);
		Date date2 = TravelUtils.parseDate(day2.date);
		if (date1 == null || date2 == null) {
			return 0;
		}
		return date1.compareTo(date2);
	}
}
