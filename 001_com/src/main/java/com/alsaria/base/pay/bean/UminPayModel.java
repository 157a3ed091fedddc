/*
 * Response model that extends BaseModel with one data object holding two string fields, success
 * and tn, exposed through getData and setData.
 */
package com.alsaria.base.pay.bean;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 银联支付使用的model
 */
public class UminPayModel extends BaseModel{
	private UminPaySuccess data;

	public UminPayModel() {
		super();
		if (ClassVerifier.enabled) {
		}
	}

	public class UminPaySuccess{
		public String success; //支付完后返回成功失败标示
		public String tn;//支付码，可验证正确性

	}

	public UminPaySuccess getData() {
		return data;
	}

	public void setData(UminPaySuccess data) {
		this.data = data;
	}
}
