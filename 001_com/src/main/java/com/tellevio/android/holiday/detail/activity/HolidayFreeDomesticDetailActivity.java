/*
 * Domestic detail screen that inherits all its behaviour unchanged from
 * HolidayDomesticDetailActivity.
 */
package com.tellevio.android.holiday.detail.activity;

public class HolidayFreeDomesticDetailActivity extends HolidayDomesticDetailActivity {

}
