/*
 * Response model with two separate city lists, datas and data, each null until its setter runs;
 * getters hand back the stored list itself, so edits made by a caller show up here.
 */
package com.alsaria.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;


import java.util.LinkedList;

public class HolidayCity extends BaseModel {
	private LinkedList<CityItem> datas;
	private LinkedList<CityItem> data;

	public LinkedList<CityItem> getDatas() {
		return datas;
	}

	public void setDatas(LinkedList<CityItem> datas) {
		this.datas = datas;
	}

	public LinkedList<CityItem> getData() {
		return data;
	}

	public void setData(LinkedList<CityItem> data) {
		this.data = data;
	}
}
