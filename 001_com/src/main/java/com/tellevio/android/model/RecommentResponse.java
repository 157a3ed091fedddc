/*
 * Holds a response envelope made of an integer code, a message, a last-page flag and a list of
 * RecommentData. Each setter stores the reference it is given, and each getter returns that same
 * reference.
 */
package com.tellevio.android.model;

import java.util.List;

public class RecommentResponse {
	private int code;
	/**
	 * This field is read through isLastPage() and written through setLastPage(). It is false until
	 * that setter runs.
	 */
	private boolean isLastPage;
	private String message;
	private List<RecommentData> datas;

	public int getCode() {
		return code;
	}

	public List<RecommentData> getDatas() {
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

	public void setDatas(List<RecommentData> datas) {
		this.datas = datas;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
