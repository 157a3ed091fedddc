/*
 * Plain data holder for a per-day detail response: the model wraps one HotelEverydayDetailData,
 * which carries a favorable price, two price strings and a list of per-day items. Each item has a
 * date, breakfast, time price and room count. The data object and its items are Serializable and
 * expose getters and setters, and nothing in these classes computes or checks values.
 */
package com.tellevio.android.hotel.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HotelEverydayDetailModel extends BaseModel {

    private HotelEverydayDetailData data;

    public HotelEverydayDetailData getData() {
        return data;
    }

    public void setData(HotelEverydayDetailData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing
     * HotelEverydayDetailModel and must be created through one, as in model.new
     * HotelEverydayDetailData().
     */
    public class HotelEverydayDetailData implements Serializable {

        /**
         * Only this price is numeric; the count and total below are kept as strings exactly as
         * received, so callers must parse them before doing arithmetic.
         */
        private double favorablePrice;
        private String roomPriceNum;
        private String totlePrice;
        private List<HotelEverydayDetailItem> list;

        public double getFavorablePrice() {
            return favorablePrice;
        }

        public void setFavorablePrice(double favorablePrice) {
            this.favorablePrice = favorablePrice;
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
         * Also non-static, so an item can only be built from an existing data object, as in
         * data.new HotelEverydayDetailItem(date, breakfast, price).
         */
        public class HotelEverydayDetailItem implements Serializable {
            public String detailDate;
            public String breakFast;
            public String timePrice;
            public String roomCount;

            /**
             * Sets only three of the four fields; roomCount stays null until setRoomCount is
             * called.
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
}
