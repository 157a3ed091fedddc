/*
 * BaseModel holding lists of CityItem under two independent fields, datas and data, each with its
 * own getter and setter; setting one leaves the other unchanged.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

import com.tellevio.android.unify.city.CityItem;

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
