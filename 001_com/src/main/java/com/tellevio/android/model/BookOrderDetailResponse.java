/*
 * Wraps the order-detail payload; getData returns null while the field is unset.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 订单详情接口的返回
 */
public class BookOrderDetailResponse extends BaseModel {
	private BookOrderDetailItem data;

	public BookOrderDetailItem getData() {
		return data;
	}

	public void setData(BookOrderDetailItem data) {
		this.data = data;
	}
}
