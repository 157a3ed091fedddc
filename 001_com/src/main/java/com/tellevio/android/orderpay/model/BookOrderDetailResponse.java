/*
 * Wraps one BookOrderDetailItem as its data field on top of BaseModel; getData returns null until
 * a value is set.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

public class BookOrderDetailResponse extends BaseModel {
	private BookOrderDetailItem data;

	public BookOrderDetailResponse() {
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public BookOrderDetailItem getData() {
		return data;
	}

	public void setData(BookOrderDetailItem data) {
		this.data = data;
	}

}
