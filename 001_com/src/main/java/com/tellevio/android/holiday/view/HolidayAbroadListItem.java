/*
 * Deprecated empty class with no fields or methods.
 */
package com.tellevio.android.holiday.view;

@Deprecated
public class HolidayAbroadListItem
{

}
