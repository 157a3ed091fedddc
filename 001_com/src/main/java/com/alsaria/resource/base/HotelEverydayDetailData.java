/*
 * Price breakdown of a hotel stay: totals as strings, per-date items, and coupon and
 * direct-discount amounts as doubles. HotelEverydayDetailItem is an inner, non-static class, so
 * each item is created from an outer instance, as outer.new HotelEverydayDetailItem(date,
 * breakfast, price). Serializing an item also serializes the object that encloses it.
 */
package com.alsaria.resource.base;

import java.io.Serializable;
import java.util.List;

public class HotelEverydayDetailData implements Serializable {

	private String roomPriceNum; //合计
	private String totlePrice; //数量*单人 * 个数
	private List<HotelEverydayDetailItem> list;

	/**
	 * couponPrice and favorablePrice have getters only and read 0.0 unless set through
	 * deserialization.
	 */
	private double couponPrice;//红包
	private double favorablePrice;//直减
	public double getFavorablePrice() {
		return favorablePrice;
	}
	public double getCouponPrice() {
		return couponPrice;
	}

	public String getRoomPriceNum() {
		return roomPriceNum;
	}
	public void setRoomPriceNum(String roomPriceNum) {
		this.roomPriceNum = roomPriceNum;
	}
	public String getTotlePrice() {
		return totlePrice;
	}
	public void setTotlePrice(String totlePrice) {
		this.totlePrice = totlePrice;
	}
	public List<HotelEverydayDetailItem> getList() {
		return list;
	}
	public void setList(List<HotelEverydayDetailItem> list) {
		this.list = list;
	}

	public class HotelEverydayDetailItem implements Serializable{
		
		public String roomCount;//房间数量
		public String detailDate; //时间
		public String breakFast; // 早餐
		public String timePrice; //价格

		/**
		 * Sets the date, breakfast and price; roomCount stays null until setRoomCount is called.
		 */
		public HotelEverydayDetailItem(String detailDate, String breakFast, String timePrice) {
			super();
			this.detailDate = detailDate;
			this.breakFast = breakFast;
			this.timePrice = timePrice;
		}
		public String getDetailDate() {
			return detailDate;
		}
		
		public void setDetailDate(String detailDate) {
			this.detailDate = detailDate;
		}
		
		public String getBreakFast() {
			return breakFast;
		}
		
		public void setBreakFast(String breakFast) {
			this.breakFast = breakFast;
		}
		public String getRoomCount() {
			return roomCount;
		}
		public void setRoomCount(String roomCount) {
			this.roomCount = roomCount;
		}
		public String getTimePrice() {
			return timePrice;
		}
		public void setTimePrice(String timePrice) {
			this.timePrice = timePrice;
		}
		
	}
}
