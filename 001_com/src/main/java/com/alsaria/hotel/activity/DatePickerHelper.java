/*
 * Shows a date picker dialog seeded from a text view's current date, then writes the chosen date
 * as zero-padded year-month-day text into the view given to the constructor. showDatePicker parses
 * the source text into the shared year, month and day fields and opens the dialog. The listener
 * later overwrites those fields with the picked date, so a call made while the source view is
 * empty reopens on the last picked date.
 */
package com.alsaria.hotel.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alsaria.hotel.map.HotelUtil;
import com.alsaria.hotel.views.MyDatePickerDialog;

/**
 * @description  点击显示日期选择器
 */
public class DatePickerHelper {
	/**
	 * Month is zero-based, as the dialog uses it; these values seed the dialog when the first call
	 * finds the source view empty.
	 */
	private int year = 1987, month = 0, day = 1;
	private Context context;
	TextView dateView;
	/**
	 * When true, a picked date only updates the fields and dateView keeps its text.
	 */
	private boolean suppressText;
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
			year = mYear;
			month = mMonth;
			day = mDay;
			// Month is zero-based, so month < 9 means display months 1 to 9, which need a leading
			// zero; month 2 with day 5 becomes "-03-05".
			if (month < 9 && day < 10) {
				if (!suppressText) {
					dateView.setText(year + "-0" + (month + 1) + "-0" + day);
				}
			} else if (month < 9 && day >= 10) {
				if (!suppressText) {
					dateView.setText(year + "-0" + (month + 1) + "-" + day);
				}
			} else if (month >= 9 && day < 10) {
				if (!suppressText) {
					dateView.setText(year + "-" + (month + 1) + "-0" + day);
				}
			} else {
				if (!suppressText) {
					dateView.setText(year + "-" + (month + 1) + "-" + day);
				}
			}
			
		}
	};

	public DatePickerHelper(Context context, TextView dateView) {
		this.context = context;
		this.dateView=dateView;
	}

	public void showDatePicker(TextView birthdayView, boolean suppressText) {
		if (!TextUtils.isEmpty(birthdayView.getText().toString())) {
			String tempDate=birthdayView.getText().toString();
			
			year = HotelUtil.parseFirstSegment(tempDate);

			// Subtracting one turns the displayed month into the zero-based month the dialog
			// takes.
			month = HotelUtil.parseSecondSegment(tempDate) - 1;

			day = HotelUtil.parseThirdSegment(tempDate);
		}
		this.suppressText = suppressText;
		// A parsed year of 0 opens the dialog on today's date; the fields stay at 0 until a date
		// is picked.
		if (year == 0) {
			Time time = new Time();
			time.setToNow();
			int nowYear = time.year;
			int nowMonth = time.month;
			int nowDay = time.monthDay;
			new MyDatePickerDialog(context, 3, dateSetListener, nowYear, nowMonth, nowDay).show();
		} else {
			new MyDatePickerDialog(context, 3, dateSetListener, year, month, day).show();
		}
	}
}
