/*
 * Serializable city list entry whose int type, one of the four TYPE_ constants, marks it as an
 * item, title, hot-city or current-city row.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CityChoiceVo implements Serializable {
	public static final int TYPE_ITEM = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_HOT = 2;
	public static final int TYPE_CURRENT = 3;
	@Retention(RetentionPolicy.SOURCE)
	protected @interface Type{}

	public String city;
	public String districtId;
	public List<CityChoiceVo> hotCities;
	public Long price;
	public String pinyin;
	public String title;

	/**
	 * Defaults to 0, which equals TYPE_ITEM, until setType is called.
	 */
	private int type;

	/**
	 * hotCities starts as an empty list, so callers can add to it without a null check.
	 */
	public CityChoiceVo() {
		hotCities = new ArrayList<>();
	}

	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
}
