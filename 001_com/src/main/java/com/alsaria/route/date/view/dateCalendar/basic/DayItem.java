/*
 * Holds one calendar cell as produced by CalendarMonthBuilder; padding cells keep the defaults:
 * viewType 0, null date and label, and available false.
 */
package com.alsaria.route.date.view.dateCalendar.basic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DayItem {
  private int viewType;
  private String date;
  private String dayLabel;
  private String groupKey;
  private boolean available = false;

  public String getGroupKey() {
    return groupKey;
  }

  /**
   * Returns this so calls can be chained; padding cells only ever receive this setter.
   */
  public DayItem setGroupKey(String groupKey) {
    this.groupKey = groupKey;
    return this;
  }

  public boolean isAvailable() {
    return available;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public int getViewType() {
    return viewType;
  }

  public void setViewType(int viewType) {
    this.viewType = viewType;
  }

  public String getDayLabel() {
    return dayLabel;
  }

  public void setDayLabel(String dayLabel) {
    this.dayLabel = dayLabel;
  }

  /**
   * Source-retained marker with no members, used to annotate viewType values in the adapter
   * builder.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ItemType {}
}
