/*
 * Wraps a hotel detail reply. BaseModel is extended with data, a HotelDetail whose hotel field
 * holds the HotelDetailModel, so callers reach it through getData().getHotel().
 */
package com.tellevio.android.hotel.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 酒店详情
 */
public class HotelDetailResponse extends BaseModel {
	
private  HotelDetail data;

public HotelDetail getData() {
	return data;
}

public void setData(HotelDetail data) {
	this.data = data;
}

public class HotelDetail {
	
	private HotelDetailModel hotel;

	public HotelDetailModel getHotel() {
		return hotel;
	}

	public void setHotel(HotelDetailModel hotel) {
		this.hotel = hotel;
	}


}

}
