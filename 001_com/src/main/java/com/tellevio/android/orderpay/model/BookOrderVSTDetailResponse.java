/*
 * Wraps an order detail reply whose data is an RopBaseOrderResponse, exposed through a getter and
 * setter; the field stays null until set.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.util.ClassVerifier;

public class BookOrderVSTDetailResponse extends BaseModel{
	
	 private RopBaseOrderResponse data;

	public BookOrderVSTDetailResponse() {
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public RopBaseOrderResponse getData() {
		return data;
	}

	public void setData(RopBaseOrderResponse data) {
		this.data = data;
	}
	 
}
