/*
 * Holds the price breakdown of a hotel goods order as strings: a per-day detail list plus the
 * quantity, the ordinary and gift-money coupon amounts, and the amount payable. The fields are
 * private and only getters are declared, so callers can read the values but cannot change them.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.pay.pbc.bean.HotelEverydayDetailData;

import java.util.List;

public class RopResponseMoneyDetailsForGoods {
	private List<HotelEverydayDetailData.HotelEverydayDetailItem> list;
	private String    roomPriceNum  ; //商品份数
	private String    favorablePrice;// 普通优惠券
	private String    couponPrice   ;//    礼金优惠券 
	private String    totlePrice    ;//  应付款
	
	public List<HotelEverydayDetailData.HotelEverydayDetailItem> getList() {
		return list;
	}

	/**
	 * Declared as a non-static inner class, so any instance of it needs an enclosing
	 * RopResponseMoneyDetailsForGoods.
	 */
	public class HotelEverydayDetailItem {
		private String  detailDate; //日期
		private String  breakFast;//早餐
		private String  timePrice;//结算价
		private String  roomCount;//    房间的数量
		
		public String getDetailDate() {
			return detailDate;
		}
		public String getBreakFast() {
			return breakFast;
		}
		public String getTimePrice() {
			return timePrice;
		}
		public String getRoomCount() {
			return roomCount;
		}
	}

	public String getRoomPriceNum() {
		return roomPriceNum;
	}

	public String getFavorablePrice() {
		return favorablePrice;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public String getTotlePrice() {
		return totlePrice;
	}
	
}
