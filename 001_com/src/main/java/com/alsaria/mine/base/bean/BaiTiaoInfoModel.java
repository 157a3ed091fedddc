/*
 * Wraps a response whose data part holds a credit amount and a payment link, both strings exposed
 * through getters only.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class BaiTiaoInfoModel extends BaseModel {
	private Data data;
	public Data getData() {
		return data;
	}

	/**
	 * Non-static inner class, so each Data instance is tied to an enclosing BaiTiaoInfoModel
	 * instance.
	 */
	public class Data {
		/**
		 * 白条可用额度
		 */
		private String amount;

		/**
		 * 用白条支付的url, 链接前无需拼大文网址
		 */
		private String baitiaoUrl;

		public String getAmount() {
			return amount;
		}

		public String getBaiTiaoUrl() {
			return baitiaoUrl;
		}
	}

}
