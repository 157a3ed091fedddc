/*
 * Carries a list of TicketItem entries with a code, a message and a last-page flag. It has the
 * same shape as TicketResPonse without the city, sort-type and subject lists.
 */
package com.tellevio.android.model;

import java.util.ArrayList;

public class TicketRePonse {
	private int code;
	private boolean isLastPage;
	private String message;
	private ArrayList<TicketItem> datas;
	public int getCode() {
		return code;
	}
	public ArrayList<TicketItem> getDatas() {
		return datas;
	}
	public String getMessage() {
		return message;
	}

	public boolean isLastPage() {
		return isLastPage;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setDatas(ArrayList<TicketItem> datas) {
		this.datas = datas;
	}
	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
