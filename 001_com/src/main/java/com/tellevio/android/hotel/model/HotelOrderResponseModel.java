/*
 * Response wrapper whose data holds one HotelOrderResponse; getData returns null until setData
 * runs.
 */
package com.tellevio.android.hotel.model;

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
