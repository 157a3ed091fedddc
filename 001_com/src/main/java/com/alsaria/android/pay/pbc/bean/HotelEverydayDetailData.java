/*
 * Serializable holder for a hotel stay's price breakdown, with favourable, coupon and total
 * amounts and a room-price count, all kept as strings, plus a list of per-day items that each
 * carry a date, breakfast, room count and price.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;
import java.util.List;

public class HotelEverydayDetailData implements Serializable{
    /**
     * favorablePrice and couponPrice have getters but no setters in this class, and nothing shown
     * here assigns them.
     */
    private String favorablePrice;
    private String couponPrice;
    private String roomPriceNum;
    private String totlePrice;
    private List<HotelEverydayDetailItem> list;
    public String getFavorablePrice() {
        return favorablePrice;
    }
    public String getCouponPrice() {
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
     * Non-static inner class, so an item can only be created with an enclosing
     * HotelEverydayDetailData instance, and serializing an item also serializes that enclosing
     * instance.
     */
    public class HotelEverydayDetailItem implements Serializable{
        /**
         * Arguments map by position: breakFastDate to detailDate, breakfast to breakFast and money
         * to timePrice; roomCount stays null until its setter is called.
         */
        public HotelEverydayDetailItem(String breakFastDate, String breakfast, String money) {
            super();
            this.detailDate = breakFastDate;
            this.breakFast = breakfast;
            this.timePrice = money;
        }
        public String detailDate;//时间
        public String breakFast;//早餐
        public String roomCount;//房间数
        public String timePrice;//价格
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
