/*
 * Supplies StickyDecoration with each position's header title and status string.
 */
package com.alsaria.route.date.view.dateCalendar.basic;

public interface DateInfoProvider {
  String getHeaderText(int pos);
  String getStatus(int position);
}
