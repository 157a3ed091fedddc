/*
 * Response model that extends BaseModel with a data payload holding a UnionPay success flag and a
 * tn string.
 */
package com.alsaria.base.pay.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class UnionPayModel extends BaseModel{
	public UnionPayModel(){
		
	}
	
	private UnionPaySuccess data;

	public UnionPaySuccess getData() {
		return data;
	}

	public void setData(UnionPaySuccess data) {
		this.data = data;
	}

	public class UnionPaySuccess{
		public String success;
		public String tn;
		
	}
}
