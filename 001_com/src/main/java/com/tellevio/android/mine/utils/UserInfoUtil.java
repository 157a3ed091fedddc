/*
 * Static, stateless helpers that convert between a one-letter gender code and its Chinese display
 * word, and reformat a date-time string into a Chinese year-month-day form.
 */
package com.tellevio.android.mine.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserInfoUtil {

	/**
	 * Only the exact code "M" yields 男; null, "F" and any other value yield 女.
	 */
	public static String genderCodeToText(String gender) {
		if ("M".equals(gender)) {
			return "男";
		} else {
			return "女";
		}
	}

	/**
	 * Only the exact word 男 yields "M"; every other input, null included, yields "F".
	 */
	public static String genderTextToCode(String gender) {
		if ("男".equals(gender)) {
			return "M";
		} else {
			return "F";
		}
	}

	/**
	 * Only ParseException is caught: on unparseable input it returns the empty string it started
	 * with. The time part is dropped from the result.
	 */
	public static String formatDateTimeToChinese(String dateTime){
		DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		DateFormat df1= new SimpleDateFormat("yyyy年MM月dd日",Locale.getDefault());
		String sDateTime="";
		try{
			sDateTime=df1.format(df.parse(dateTime));
		}catch(ParseException e){
			e.printStackTrace();
		}
		return sDateTime;
	}
}
