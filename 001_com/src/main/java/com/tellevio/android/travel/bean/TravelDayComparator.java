/*
 * Orders Day objects chronologically by parsing each date string with AppInfo.parseDate and
 * comparing the two results with before and after.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.base.util.AppInfo;

import java.util.Comparator;
import java.util.Date;

public class TravelDayComparator implements Comparator<Day> {
	@Override
	public int compare(Day arg0, Day arg1) {
		// Stays 0 when either date parses to null, so such a day ties with every other day.
		int count = 0;
		Date date1 = AppInfo.parseDate(arg0.date);
		Date date2 = AppInfo.parseDate(arg1.date);
		if(date1 != null && date2 != null){
			if(date1.before(date2)){
				count = -1;
			}else if(date1.after(date2)){
				count = 1;
			}else if(date1.equals(date2)){
				count = 0;
			}
		}
		return count;
	}
}
