/*
 * A BaseModel response carrying one Data object with a coupon's validation amounts.
 */
package com.tellevio.android.model;


import com.alsaria.android.foundation.bean.BaseModel;

public class CouponValidateModel extends BaseModel {
	
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing model. Every amount is
	 * kept as a String and never parsed into a number here.
	 */
	public class Data {
		private String couponToYuan;
		private String oughtPayToYuan;
		private String oughtPay;
		public String getCouponToYuan() {
			return couponToYuan;
		}
		public void setCouponToYuan(String couponToYuan) {
			this.couponToYuan = couponToYuan;
		}
		public String getOughtPayToYuan() {
			return oughtPayToYuan;
		}
		public void setOughtPayToYuan(String oughtPayToYuan) {
			this.oughtPayToYuan = oughtPayToYuan;
		}
		public String getOughtPay() {
			return oughtPay;
		}
		public void setOughtPay(String oughtPay) {
			this.oughtPay = oughtPay;
		}
	}
}
