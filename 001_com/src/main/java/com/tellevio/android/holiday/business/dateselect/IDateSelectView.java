/*
 * Marker interface with no methods, implemented by the date selection view modules.
 */
package com.tellevio.android.holiday.business.dateselect;

public interface IDateSelectView {
}
