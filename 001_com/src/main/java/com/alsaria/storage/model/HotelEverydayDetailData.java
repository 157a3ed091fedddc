/*
 * Carries hotel pricing for a stay: favorable and coupon amounts, a room price count, a total and
 * a list of per-day items. favorablePrice and couponPrice are exposed read-only here. The per-day
 * item is an inner, non-static class, so each instance holds a reference to an enclosing
 * HotelEverydayDetailData.
 */
package com.alsaria.storage.model;

import java.io.Serializable;
import java.util.List;

public class HotelEverydayDetailData  implements Serializable {
	
	private double favorablePrice;
	
	private double couponPrice;
	
	private String roomPriceNum;
	
	/**
	 * The total is held as text, not as a number, and no arithmetic here ties totlePrice to the
	 * per-day prices.
	 */
	private String totlePrice;
	
	private List<HotelEverydayDetailItem> list;

	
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

	/**
	 * Because the class is non-static, an item is built with outer.new
	 * HotelEverydayDetailItem(...), and serializing an item also serializes that outer object.
	 */
	public class HotelEverydayDetailItem  implements Serializable {
		
		public String roomCount;

		public String detailDate;

		public String breakFast;

		public String timePrice;
		
		/**
		 * The constructor sets date, breakfast and price but not roomCount, which stays null until
		 * setRoomCount is called.
		 */
		public HotelEverydayDetailItem(String detailDate, String breakFast,
				String timePrice) {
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
