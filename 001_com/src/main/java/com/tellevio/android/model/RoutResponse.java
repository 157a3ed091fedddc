/*
 * Holds a response code, a message and a list of HolidayListItem entries, with no last-page flag.
 * datas stays null until setDatas is called.
 */
package com.tellevio.android.model;

import java.util.List;

public class RoutResponse {
	private int code;
	private String message;
	private List<HolidayListItem> datas;

	public int getCode() {
		return code;
	}

	public List<HolidayListItem> getDatas() {
		return datas;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDatas(List<HolidayListItem> datas) {
		this.datas = datas;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
