/*
 * Carries one CunKuanData in the field data, beside whatever BaseModel holds. CunKuanData groups
 * boolean flags with money amounts, upper limits and counts. The amounts, limits and counts are
 * kept as strings, each behind a plain getter and setter.
 */
package com.tellevio.android.model;


import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

public class BonusCunkuanModel extends BaseModel{
	
	CunKuanData data;
	
	public BonusCunkuanModel() {
		// 引用补丁包中的类，防止本类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public CunKuanData getData() {
		return data;
	}
	public void setData(CunKuanData data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing BonusCunkuanModel and
	 * must be created through one, as in model.new CunKuanData().
	 */
	public class CunKuanData{

		/**
		 * Boolean fields default to false, so any flag that is never set reads as false.
		 */
		private boolean valid;
		
		private boolean mobileCanChecked;
		
		/**
		 * String amounts default to null, so callers must check for null and parse before doing
		 * arithmetic.
		 */
		private String rechargeBalance;
		
		private String dongjieMoney;
		
		private String helpUrl;
		
		private String mobileNumber;
		
		private boolean canRecharge;

		private boolean canDraw;
		
		private String payCount;
		
		private String refundCount;
		
		private String drawCount;
		
		private String rechargeCount;
		
		/**
		 * Stored as strings too, so a check such as amount <= maxPayMoney needs both values parsed
		 * first. For example, "100" compared as text sorts before "99".
		 */
		private String maxPayMoney;
		
		private String maxDrawMoney;
		
		public boolean isValid() {
			return valid;
		}
		public void setValid(boolean valid) {
			this.valid = valid;
		}
		public boolean isMobileCanChecked() {
			return mobileCanChecked;
		}
		public void setMobileCanChecked(boolean mobileCanChecked) {
			this.mobileCanChecked = mobileCanChecked;
		}
		public String getMaxPayMoney() {
			return maxPayMoney;
		}
		public void setMaxPayMoney(String maxPayMoney) {
			this.maxPayMoney = maxPayMoney;
		}
		public String getMaxDrawMoney() {
			return maxDrawMoney;
		}
		public void setMaxDrawMoney(String maxDrawMoney) {
			this.maxDrawMoney = maxDrawMoney;
		}
		public String getRechargeBalance() {
			return rechargeBalance;
		}
		public void setRechargeBalance(String rechargeBalance) {
			this.rechargeBalance = rechargeBalance;
		}
		public String getDongjieMoney() {
			return dongjieMoney;
		}
		public void setDongjieMoney(String dongjieMoney) {
			this.dongjieMoney = dongjieMoney;
		}
		public boolean isCanRecharge() {
			return canRecharge;
		}
		public void setCanRecharge(boolean canRecharge) {
			this.canRecharge = canRecharge;
		}
		public boolean isCanDraw() {
			return canDraw;
		}
		public void setCanDraw(boolean canDraw) {
			this.canDraw = canDraw;
		}
		public String getHelpUrl() {
			return helpUrl;
		}
		public void setHelpUrl(String helpUrl) {
			this.helpUrl = helpUrl;
		}
		public String getMobileNumber() {
			return mobileNumber;
		}
		public void setMobileNumber(String mobileNumber) {
			this.mobileNumber = mobileNumber;
		}
		public String getPayCount() {
			return payCount;
		}
		public void setPayCount(String payCount) {
			this.payCount = payCount;
		}
		public String getRefundCount() {
			return refundCount;
		}
		public void setRefundCount(String refundCount) {
			this.refundCount = refundCount;
		}
		public String getDrawCount() {
			return drawCount;
		}
		public void setDrawCount(String drawCount) {
			this.drawCount = drawCount;
		}
		public String getRechargeCount() {
			return rechargeCount;
		}
		public void setRechargeCount(String rechargeCount) {
			this.rechargeCount = rechargeCount;
		}

	}
}
