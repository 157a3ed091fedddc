/*
 * Result of an SMS code request: whether an image code is needed, plus a url string, both as
 * public fields.
 */
package com.tellevio.android.holiday.model;

public class HolidaySmsCodeModel {
	public boolean needImageAuthCode;
	public String url;
}
