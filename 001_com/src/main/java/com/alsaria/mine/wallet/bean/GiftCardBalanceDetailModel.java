/*
 * Gift card balance detail page: Data holds a hasNext paging flag and a list of date groups, each
 * group holding detail rows; detail rows define equality by date, card number and time-display
 * flag.
 */
package com.alsaria.mine.wallet.bean;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 *  礼品卡余额明细model
 *
 */
public class GiftCardBalanceDetailModel extends BaseModel{
	
	
	public Data  data;
	public static class Data {
		/**是否有更多(true:有,false:无)*/
		public boolean hasNext;
		
		public List<GiftCardPayDetailListResponse> giftCardPayDetailListResponse;
	}
	
	public static class GiftCardPayDetailListResponse {
		/** 日期分类 **/
		public String createTime;
		
		/**
		 * Defaults to "A" when no value is assigned.
		 */
		public String cardId = "A";
		
		public List<GiftCardPayDetailResponse> giftCardPayDetailResponses;

	}
	
	
	
	public static class GiftCardPayDetailResponse {

        /** 日期分类 **/
        public String createTime;

        /** 支付金额 **/
        public String amount;

        /** 合并排列时，小数的浮点表示 **/
        public String amountFloat;

        /** 卡类型 **/
        public String cardType;

        /** 卡号 **/
        public String cardId;

        /** 使用类型 **/
        public String usageType;
        
        /** 订单编号 **/
        public String orderId;
        
        /** 是否显示时间 **/
        public boolean isShowTime;
        
        /**
         * Hashes the joined text of isShowTime, createTime and cardId, the same three fields
         * equals compares; e.g. true, "X", "A" hash as "trueXA", and a null field joins as "null".
         */
        @Override
        public int hashCode() {
        	return (isShowTime+createTime+cardId).hashCode();
        }
        @Override
        public boolean equals(Object o) {
        	// A detail whose own createTime or cardId is null or empty never equals anything, not
        	// even itself, because of the isEmpty checks below.
        	if (o == null) {
				return false;
			}
			// Exact class match, so a subclass instance never equals a base instance.
			if (getClass() != o.getClass()) {
				return false;
			}
			GiftCardPayDetailResponse other = (GiftCardPayDetailResponse) o;
			// 日期、是否显示时间和卡号都相同才视为同一条
			return !TextUtils.isEmpty(this.createTime) && this.createTime.equals(other.createTime)
					&& this.isShowTime == other.isShowTime
					&& !TextUtils.isEmpty(this.cardId) && this.cardId.equals(other.cardId);
        }
    }
	
	
	
}
