/*
 * Extends BaseModel with a Serializable CommitOrderRefund payload that pairs the before and now
 * refund type and amount, with each amount also kept as a separate two-decimal string.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class CommitOrdRefundModel extends BaseModel implements Serializable{

	public CommitOrderRefund data;
	
	public class CommitOrderRefund implements Serializable{
		public String beforeRefundType;
		public String beforeRefundAmount;
		public String beforeRefundAmountTwoDecimal;
		public String nowRefundType; //Y N 提交数据是否要变，Y变，N不变
		public String nowRefundAmount;
		public String nowRefundAmountTwoDecimal;
		/**
		 * isChange and commitFlag default to false, and nothing here derives them from the before
		 * and now fields.
		 */
		public boolean isChange;
		public  boolean commitFlag;
	}
	
}
