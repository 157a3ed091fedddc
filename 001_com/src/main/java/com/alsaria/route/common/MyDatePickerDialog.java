/*
 * DatePickerDialog that keeps the soft keyboard hidden when the dialog window is created.
 */
package com.alsaria.route.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class MyDatePickerDialog extends DatePickerDialog {
	/**
	 * month is zero-based, as in DatePickerDialog.
	 */
	public MyDatePickerDialog(Context context,DatePickerDialog.OnDateSetListener listener,int year,int month,int day) {
		super(context, listener, year, month, day);
	}

	/**
	 * The theme id picks the dialog's style resource; the date arguments follow the same rules.
	 */
	public MyDatePickerDialog(Context context,int theme,DatePickerDialog.OnDateSetListener listener,int year,int month,int day) {
		super(context,theme, listener, year, month, day);
	}

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	} 

}
