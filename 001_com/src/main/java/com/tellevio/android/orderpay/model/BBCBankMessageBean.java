/*
 * Holds a bank payment reply: a returnUrl, a boolean success flag and a nested data object.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

public class BBCBankMessageBean extends BaseModel{

	public BBCBankMessageBeanData data;
	public String returnUrl;
	public boolean success;

	public BBCBankMessageBean() {
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Non-static inner class, and its own success field is a String, separate from the outer
	 * boolean.
	 */
	public class BBCBankMessageBeanData{
		public String errorcode;
		public String invioceNo;//网银支付订单号
		public String message;
		public String serialNumber;
		public String success;
	}
}
