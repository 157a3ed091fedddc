/*
 * Holds a price summary and a list of per-day items, with every field private and reached through
 * accessors. favorablePrice and couponPrice have getters only and start at 0.0, while the two
 * string totals and the list have both getters and setters.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;
import java.util.List;

public class HotelEverydayDetailData implements Serializable{
	
	private String	totlePrice;

	private String roomPriceNum;

	private double favorablePrice;
	
	private double couponPrice;

	/**
	 * Null until setList is called; the setter keeps the caller's list object, so later changes to
	 * that list show here.
	 */
	private List<HotelEverydayDetailItem> list;
	
	/**
	 * Inner rather than static: each item is bound to an enclosing HotelEverydayDetailData, so it
	 * is created as outer.new HotelEverydayDetailItem(...), and serializing an item also writes
	 * that enclosing object.
	 */
	public class HotelEverydayDetailItem implements Serializable{
		
		/**
		 * Sets three of the four fields; roomCount stays null until setRoomCount is called.
		 */
		public HotelEverydayDetailItem(String detailDate,String breakFast,String timePrice) {
			this.detailDate = detailDate;
			this.breakFast = breakFast;
			this.timePrice = timePrice;
		}
		
		public String detailDate;
		
		public String breakFast;
		
		public String timePrice;


		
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

		public String  roomCount;
	}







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
}
