/*
 * Deprecated holder that only stores the Context given to its constructor.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;

@Deprecated
public class DateSelectTravelView {

	private Context context;
	public DateSelectTravelView(Context context) {
		this.context = context;
		
	}
	
}
