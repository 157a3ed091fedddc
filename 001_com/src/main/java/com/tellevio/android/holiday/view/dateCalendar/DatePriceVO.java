/*
 * An empty class with no fields or methods.
 */
package com.tellevio.android.holiday.view.dateCalendar;

public class DatePriceVO {
}
