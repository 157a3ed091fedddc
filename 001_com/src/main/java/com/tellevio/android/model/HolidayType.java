/*
 * One destination category and its cities. getInfo returns the stored list itself, so changes made
 * by callers also change this object.
 */
package com.tellevio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 度假目的地的一类（如 FREE_TOUR）及这一类下的城市
 */
public class HolidayType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private List<HolidayCityInfo> info;

	public String getType() {
		return type;
	}

	public List<HolidayCityInfo> getInfo() {
		return info;
	}
}
