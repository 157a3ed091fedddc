/*
 * Declares an empty class, marked deprecated, with no fields or methods.
 */
package com.tellevio.android.holiday.view;

@Deprecated
public class HolidayNearbyListView {
}
