/*
 * Checks whether a date embedded in a string, moved forward by a number of years, is still now or
 * in the future.
 */
package com.alsaria.route.common.util;

import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Calendar;

public class ExpiryChecker {
    public static boolean isValid(ExpiryInfo expiryInfo){
        String date=expiryInfo.getDate();
        int years=expiryInfo.getYears();
        // Only strings that StringUtils.isIdCard accepts reach the parsing below; any other value
        // is reported as not valid.
        if(!StringUtils.isIdCard(date)){
            return false;
        }
        // Characters 6 to 9 give the year, 10 to 11 the month and 12 to 13 the day.
        int year =Integer.parseInt(date.substring(6,10));
        int month=Integer.parseInt(date.substring(10,12));
        int day=Integer.parseInt(date.substring(12, 14));
        Calendar now = Calendar.getInstance();
        Calendar dateBefore = Calendar.getInstance();
        // Calendar months are zero-based
        dateBefore.set(year, month - 1, day);
        // With start year Y and years 10, the end date is year Y+10 with the same month and day.
        dateBefore.add(Calendar.YEAR, years);
        // This is true when the end date is at or after now. The set() call keeps the time of day
        // that dateBefore had when it was created, just after now, so the end day itself still
        // counts as valid.
        return dateBefore.compareTo(now)>-1;
    }
    public static class ExpiryInfo {
        private int years;
        private String date;

        public int getYears() {
            return years;
        }

        public void setYears(int years) {
            this.years = years;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
