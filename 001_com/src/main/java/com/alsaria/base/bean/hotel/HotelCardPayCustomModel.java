/*
 * Holds hotel order and payment values as public Strings plus one HotelEverydayDetailData price
 * detail. The constructor fills every String field with an empty string, so readers get "" rather
 * than null until a value is assigned; priceDetail is the only field it leaves null.
 */
package com.alsaria.base.bean.hotel;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.base.HotelEverydayDetailData;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class HotelCardPayCustomModel implements Serializable {

    public String cardHotelOrderID;       /**订单id*/
    public String cardHotelOrderPrice;    /**订单价格*/
    public String cardHotelProductName;   /**酒店名称*/
    public String cardHotelGoodsName;     /**产品名称*/
    public String cardHotelBranchName;    /**房型名称*/
    public String cardHotelRoomQuantity;  /**房间数量*/
    public String cardHotelVisttime;      /**当前时间*/
    public String cardHotelStayNights;    /**住几晚*/
    public String cardHotelVistWeek;      /**入住周*/
    public String cardHotelProductID;     /**酒店id*/
    public String cardHotelGoodsID;       /**产品id*/
    public String cardHotelLeaveDate;     /**离开时间*/
    public String cardHotelArrivalTime;   /**到达时间*/
    public String cardPayMentVisttime;  /**支付时间*/
    public String cardHotelGuaranteePrice;/** 担保价格*/
    /**
     * Not defaulted by the constructor, so unlike the String fields it must be null-checked before
     * use.
     */
    public HotelEverydayDetailData priceDetail;

    /**
     * The PREVENT_VERIFY branch runs before the defaults but only prints AntilazyLoad.class, so it
     * does not affect the field values.
     */
    public HotelCardPayCustomModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.cardHotelOrderID = "";
        this.cardHotelOrderPrice = "";
        this.cardHotelProductName = "";
        this.cardHotelGoodsName = "";
        this.cardHotelBranchName = "";
        this.cardHotelRoomQuantity = "";
        this.cardHotelVisttime = "";
        this.cardHotelStayNights = "";
        this.cardHotelVistWeek = "";
        this.cardHotelProductID = "";
        this.cardHotelGoodsID = "";
        this.cardHotelLeaveDate = "";
        this.cardHotelArrivalTime = "";
        this.cardPayMentVisttime = "";
        this.cardHotelGuaranteePrice = "";
    };
}
