/*
 * Order-detail response model that adds a single RopBaseOrderResponse payload, exposed through
 * getData and setData, to the fields BaseModel provides.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.comment.RopBaseOrderResponse;

import java.io.Serializable;

/**
 * 酒店订单详情
 *
 */
public class HotelOrderDetailV52Response extends BaseModel implements
		Serializable {
	private static final long serialVersionUID = 1L;
	private RopBaseOrderResponse data;

	public RopBaseOrderResponse getData() {
		return data;
	}

	public void setData(RopBaseOrderResponse data) {
		this.data = data;
	}
	
	
}
