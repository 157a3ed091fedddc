/*
 * Pairs a date string with a checked flag. The empty constructor leaves date null and isCheck
 * false.
 */
package com.tellevio.android.holiday.model;

public class DateVo {
	
	public String date;
	public boolean isCheck;
	
	public DateVo(){
		
		
	}
}
