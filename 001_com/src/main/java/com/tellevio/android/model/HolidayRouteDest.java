/*
 * Wraps a list of HolidayType entries under datas; unlike the response models, it extends nothing.
 */
package com.tellevio.android.model;

import java.util.List;

public class HolidayRouteDest {
	private List<HolidayType> datas;

	public List<HolidayType> getDatas() {
		return datas;
	}

	public void setDatas(List<HolidayType> datas) {
		this.datas = datas;
	}
}
