/*
 * BaseModel reply carrying room listings. data is a HotelRooms holding a list of
 * MobileProductHotels, the same room type HotelDetailModel uses, and callers read it as
 * getData().getHotelRooms().
 */
package com.tellevio.android.hotel.model;

import java.util.ArrayList;

import com.alsaria.android.foundation.bean.BaseModel;

public class HotelRoomResponse extends BaseModel {
	
private  HotelRooms data;

public HotelRooms getData() {
	return data;
}

public void setData(HotelRooms data) {
	this.data = data;
}

/**
 * 酒店房间
 */
public class HotelRooms {
	
	private ArrayList<MobileProductHotels> hotelRooms;
	public ArrayList<MobileProductHotels> getHotelRooms() {
		return hotelRooms;
	}



	public void setHotelRooms(ArrayList<MobileProductHotels> hotelRooms) {
		this.hotelRooms = hotelRooms;
	}
	

}

}
