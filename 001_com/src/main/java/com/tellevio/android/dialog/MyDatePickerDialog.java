/*
 * A date picker dialog that hides the soft keyboard when it opens.
 */
package com.tellevio.android.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 修改软件盘的状态,防止日期选择时弹起软件盘
 */
public class MyDatePickerDialog extends DatePickerDialog {
	public MyDatePickerDialog(Context context, int theme, OnDateSetListener l, int year, int monthOfYear, int dayOfMonth){
		super(context, theme, l, year, monthOfYear, dayOfMonth);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so the window is already set up.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
