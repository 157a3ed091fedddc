/*
 * Gives date builders a parser from date strings to YearMonth keys. YearMonth's equals and
 * hashCode compare year and month together, so it can key maps and be found in lists.
 */
package com.alsaria.route.date.view.dateCalendar.basic;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public abstract class BaseDateBuilder {
  /**
   * Takes the first two '-'-separated parts as year and month, so "yyyy-MM-dd" works and a month
   * of "07" becomes 7. Empty input or fewer than two parts returns null, while non-numeric parts
   * throw NumberFormatException.
   */
  protected YearMonth parseYearMonth(String date) {
    if (TextUtils.isEmpty(date)) {
      return null;
    }
    YearMonth ym = new YearMonth();
    String[] s = date.split("-");
    if (s.length < 2) {
      return null;
    }
    String year_str = s[0];
    String month_str = s[1];
    if (TextUtils.isEmpty(year_str) || TextUtils.isEmpty(month_str)) {
      return null;
    }
    int year = Integer.valueOf(year_str);
    int month = Integer.valueOf(month_str);
    ym.setYear(year);
    ym.setMonth(month);
    return ym;
  }

  public static class YearMonth {
    private int year;
    private int month;

    protected YearMonth() {}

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
    public boolean equals(@Nullable Object obj) {
      if (obj == null) {
        return false;
      }
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof YearMonth)) {
        return false;
      }
      YearMonth other = (YearMonth) obj;
      return other.getYear() == getYear() && other.getMonth() == getMonth();
    }

    @Override
    public int hashCode() {
      return getYear() + getMonth();
    }
  }
}
