/*
 * Wraps a list of PriceAndStarInfo entries as the data payload of a BaseModel; data is null until
 * assigned.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;

public class HotelPriceAndStarModel extends BaseModel {
	private ArrayList<PriceAndStarInfo> data;

	public ArrayList<PriceAndStarInfo> getData() {
		return data;
	}

	public void setData(ArrayList<PriceAndStarInfo> data) {
		this.data = data;
	}
}
