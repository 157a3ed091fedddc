/*
 * One filter entry with three independent, mutable strings. Changing title does not change value
 * or type, so entries from different filter groups are told apart by type alone.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 筛选条件的一项：title 显示，value 传给接口，type 为所属的筛选类别
 */
public class FilterItemModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String value;
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
