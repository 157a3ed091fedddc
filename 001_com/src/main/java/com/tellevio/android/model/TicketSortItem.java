/*
 * One sort choice for ticket lists. title and value are independent setters, so changing the label
 * does not change the value that is sent.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 门票列表的一种排序：title 显示，value 传给接口
 */
public class TicketSortItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
