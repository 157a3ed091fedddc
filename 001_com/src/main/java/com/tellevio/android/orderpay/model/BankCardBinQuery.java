/*
 * Wraps a bank card lookup reply in a private data field, reached through getData and setData,
 * that holds bank code and name, card type, return code and message, and signature fields.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

public class BankCardBinQuery extends BaseModel {
	private BankCardData data;

	public BankCardBinQuery() {
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public BankCardData getData() {
		return data;
	}

	public void setData(BankCardData data) {
		this.data = data;
	}

	public class BankCardData{
		public String bankCode;
		public String bankName;
		public String cardType;
		public String retCode;
		public String retMsg;
		public String sign;
		public String signType;
	}
}
