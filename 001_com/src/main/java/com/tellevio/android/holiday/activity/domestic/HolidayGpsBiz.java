/*
 * Empty abstract class with no members to inherit.
 */
package com.tellevio.android.holiday.activity.domestic;

public abstract class HolidayGpsBiz {
}
