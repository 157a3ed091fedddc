/*
 * Wraps one TicketDetailItem with a code, a message and a last-page flag. data stays null and the
 * flag stays false until their setters run.
 */
package com.tellevio.android.model;

public class TicketDetailResponse {
	private int code;
	private boolean isLastPage;
	private String message;
	private TicketDetailItem data;

	public int getCode() {
		return code;
	}

	public TicketDetailItem getData() {
		return data;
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

	public void setData(TicketDetailItem data) {
		this.data = data;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
