/*
 * Holds two separate city lists, datas and data, each with its own getter and setter; setting one
 * never changes the other.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CityItem;

import java.util.LinkedList;

public class HolidayCity extends BaseModel {
	

	private LinkedList<CityItem> datas;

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

	private LinkedList<CityItem> data;
	
}
