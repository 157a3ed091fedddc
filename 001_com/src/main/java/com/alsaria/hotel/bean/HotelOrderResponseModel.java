/*
 * Wraps one HotelOrderResponse as the data payload of a BaseModel; data is null until assigned.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class HotelOrderResponseModel extends BaseModel implements Serializable {

	private HotelOrderResponse data;

	public HotelOrderResponse getData() {
		return data;
	}

	public void setData(HotelOrderResponse data) {
		this.data = data;
	}

}
