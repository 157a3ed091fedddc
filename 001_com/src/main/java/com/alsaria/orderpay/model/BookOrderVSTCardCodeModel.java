/*
 * Wraps a card-code reply for an order in one nested data object that holds a message and an
 * r1_Code value, each behind a plain getter and setter.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class BookOrderVSTCardCodeModel extends BaseModel{

	/**
	 * This is a non-static inner class, so building one in code needs an enclosing
	 * BookOrderVSTCardCodeModel instance.
	 */
	public class BookOrderVSTCardCodeModelData {

		private String message;

		private String r1_Code;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getR1_Code() {
			return r1_Code;
		}

		public void setR1_Code(String r1_Code) {
			this.r1_Code = r1_Code;
		}
	}

	/**
	 * Null until setData assigns it.
	 */
	private BookOrderVSTCardCodeModelData data;

	public BookOrderVSTCardCodeModelData getData() {
		return data;
	}

	public void setData(BookOrderVSTCardCodeModelData data) {
		this.data = data;
	}
}
