/*
 * Wraps two lists of CityItem, datas and data, in a BaseModel subclass with plain getters and
 * setters.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;

import java.util.LinkedList;

/**城市实体类
 */
public class HolidayCity extends BaseModel {
	private LinkedList<CityItem> datas;

	/**
	 * Independent of datas: setting one leaves the other untouched, and both stay null until a
	 * setter runs.
	 */
	private LinkedList<CityItem>  data;
	
	public HolidayCity() {
		// 引用ClassVerifier，使其随本类加载
		if (ClassVerifier.PREVENT_VERIFY) {}
	}
	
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
