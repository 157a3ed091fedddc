/*
 * Gives subclasses a parser that turns "year-month" strings into a small YearMonth value with
 * equality by value.
 */
package com.alsaria.route.ns.date;

import android.text.TextUtils;

public abstract class YearMonthParser {

    /**
     * Splits the string on "-" and uses only the first two parts, so a yyyy-MM-dd string also
     * parses; "03" becomes month 3. It returns null for empty input, fewer than two parts or an
     * empty part. A part that is not numeric throws NumberFormatException.
     */
    protected YearMonth parseYearMonth(String yearMonth) {
        if (!TextUtils.isEmpty(yearMonth)) {
            YearMonth mYearMonth = new YearMonth();
            String[] split = yearMonth.split("-");
            if (split.length < 2) {
                return null;
            }
            yearMonth = split[0];
            String month = split[1];
            if (!TextUtils.isEmpty(yearMonth) && !TextUtils.isEmpty(month)) {
                mYearMonth.setYear(Integer.valueOf(yearMonth));
                mYearMonth.setMonth(Integer.valueOf(month));
                return mYearMonth;
            }
        }
        return null;
    }

    protected static class YearMonth {
        private int year;
        private int month;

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
        public boolean equals(Object o) {
            if (o == null) return false;
            if (o == this) return true;
            if (!(o instanceof YearMonth)) return false;
            YearMonth temp = (YearMonth) o;
            return temp.getYear() == this.getYear() && temp.getMonth() == this.getMonth();
        }

        @Override
        public int hashCode() {
            // Equal values always hash the same. Different pairs can also collide, for example
            // year Y with month 2 and year Y+1 with month 1.
            return this.getYear() + this.getMonth();
        }
    }
}
