/*
 * Holds the result of an order check. Its data block has private fields for limits, guarantee,
 * cancellation, deduction and stay rules, plus a list of item objects whose class has no fields.
 */
package com.alsaria.ship.bean;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;

public class ShipOrderFillCheckOrderModel extends BaseModel {

	private FillVerifiOrderData data;

	public ShipOrderFillCheckOrderModel() {
		// 仅引用 ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}

	public FillVerifiOrderData getData() {
		return data;
	}

	public void setData(FillVerifiOrderData data) {
		this.data = data;
	}

	/**
	 * Unlike the other response models here, neither this class nor its outer model declares
	 * Serializable.
	 */
	public class FillVerifiOrderData {
		private String reason;
		private String deductValue;
		private String deductDesc;
		private boolean successFlag;
		private String guarQuantity;
		private String maxQuantity;
		private String minQuantity;
		private ArrayList<FillVerifiOrderDataItems> items;
		private String guarType;
		private String guarantee;
		private String latestCancelTime;
		private String deductType;
		private String cancelStrategy;
		private String bookLimitType;
		private String minStayDay;
		private String maxStayDay;
		private String aheadBookTime;

		/**
		 * successFlag is the only field here with accessors; the other private fields can be read
		 * only inside this class.
		 */
		public boolean isSuccessFlag() {
			return successFlag;
		}

		public void setSuccessFlag(boolean successFlag) {
			this.successFlag = successFlag;
		}

	}

	public class FillVerifiOrderDataItems {

	}

}
