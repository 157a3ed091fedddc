/*
 * Parses a hyphen-separated year-month string into a DateYearMonth value for subclasses to use.
 * DateYearMonth's equals and hashCode use only the year and month numbers.
 */
package com.tellevio.android.holiday.view.dateCalendar.basic;

import android.text.TextUtils;

public abstract class BaseBuilder {

    protected DateYearMonth parseYearMonth(String yearMonth) {
        if (TextUtils.isEmpty(yearMonth)) {
            return null;
        }
        DateYearMonth item = new DateYearMonth();
        // Only the first two pieces are read, so a yyyy-MM-dd string, as DayPickerBuilder's
        // formatDate produces, still parses. Anything after the second hyphen is ignored.
        String[] str = yearMonth.split("-");
        if (str.length < 2) {
            return null;
        }
        String year = str[0];
        String month = str[1];
        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month)) {
            return null;
        }

        // Only empty input, fewer than two pieces or an empty piece give null. A non-numeric piece
        // makes Integer.valueOf throw NumberFormatException.
        item.setYear(Integer.valueOf(year));
        item.setMonth(Integer.valueOf(month));
        return item;
    }

    public static class DateYearMonth {
        private int year;
        private int month;

        protected DateYearMonth() {
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            //地址相等
            if (obj == this) {
                return true;
            }
            //年月相同，表示同一对象
            if (obj instanceof DateYearMonth) {
                DateYearMonth item = (DateYearMonth) obj;
                return (item.getYear() == this.getYear()
                        && item.getMonth() == this.getMonth());
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Summing stays consistent with equals, but different pairs can collide: year 10 month
            // 2 and year 11 month 1 both hash to 12.
            return (this.getYear() + this.getMonth());
        }
    }
}
