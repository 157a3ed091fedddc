/*
 * Contract for one section of the holiday order form: its view, results of activities it starts,
 * and its named request parameters.
 */
package com.tellevio.android.holiday.business;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.holiday.model.Params;

import java.util.Map;

public interface HolidayOrderItem {

	public abstract View getView();
	
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract Map<String, Params> getParams();
}
