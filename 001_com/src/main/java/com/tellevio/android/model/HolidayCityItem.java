/*
 * A holiday departure or destination city with an id, a display name, a secondary name, its pinyin
 * and a hot flag. All fields are mutable through plain setters and none are validated.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 度假出发地/目的地城市
 */
public class HolidayCityItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String subName;
	private String pinyin;
	/**
	 * Defaults to false when never set, so an unmarked city counts as not hot.
	 */
	private boolean hot;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}
}
