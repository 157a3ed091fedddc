/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.tellevio.android.holiday.view;

public class HolidayNearByView {
}
