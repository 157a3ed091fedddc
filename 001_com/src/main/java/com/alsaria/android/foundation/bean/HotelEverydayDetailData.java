/*
 * Holds a hotel price-calendar breakdown: per-day rows in list; totals for rooms, discount,
 * coupon, insurance and delivery fee as strings; the insurance items; and lvPoundPrice as a
 * double. Every field is reached only through getters.
 */
package com.alsaria.android.foundation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店价格日历的详情数据类
 */
public class HotelEverydayDetailData implements Serializable {
    private double lvPoundPrice;
    /**
     * Each element is one RopMoneyDetailsResponse day with its date, breakfast, price and
     * remaining room count.
     */
    private List<RopMoneyDetailsResponse> list; // 每日列表
    private String roomPriceNum;//总房价
    private String favorablePrice;//优惠价格
    private String couponPrice;
    private String totlePrice;//总价格
    private String insurePriceTotal;//保险总价
    private String expressFee;
    private List<ClientItemInsureVO> insurePriceList;//保险

    public List<RopMoneyDetailsResponse> getList() {
        return list;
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

    public String getInsurePriceTotal() {
        return insurePriceTotal;
    }

    public List<ClientItemInsureVO> getInsurePriceList() {
        return insurePriceList;

    }

    public String getExpressFee() {
        return expressFee;
    }

    public double getLvPoundPrice() {
        return lvPoundPrice;
    }

    /**
     * A non-static inner class: each instance keeps a link to an enclosing
     * HotelEverydayDetailData, so code that creates one needs an outer instance, and serializing
     * it writes the outer object too.
     */
    public class ClientItemInsureVO implements Serializable{
        public String insureId;
        public String insurePrice;
        public String insureNum;
        public String insureTypeName;

    }

    /**
     * Also a non-static inner class, tied to an enclosing instance in the same way as
     * ClientItemInsureVO.
     */
    public class RopMoneyDetailsResponse implements Serializable{
        private String detailDate;
        private String breakFast;
        private String timePrice;
        private String roomCount; //剩余房间数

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
}
