/*
 * Flat bundle of one hotel order's payment data: order number and total, product and spec names
 * and ids, branch, room count, stay dates and nights, arrival time, payment date, guarantee fee,
 * plus a per-day price detail.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.HotelEverydayDetailData;

public class HotelCardPayCustomModel {

    /**
     * Starts as null, unlike the string fields below, which start empty so they can be read
     * without a null check.
     */
    public HotelEverydayDetailData priceDetail;

    // 订单号
    public String cardHotelOrderID = "";

    // 订单总价
    public String cardHotelOrderPrice = "";

    // 产品名
    public String cardHotelProductName = "";

    // 规格名
    public String cardHotelGoodsName = "";

    // 支公司名
    public String cardHotelBranchName = "";

    // 间数
    public String cardHotelRoomQuantity = "";

    // 出发日期
    public String cardHotelVisttime = "";

    // 住的晚数
    public String cardHotelStayNights = "";

    // 出发日期星期
    public String cardHotelVistWeek = "";

    // 产品id
    public String cardHotelProductID = "";

    // 规格id
    public String cardHotelGoodsID = "";

    // 离店日期
    public String cardHotelLeaveDate = "";

    // 预计到店时间
    public String cardHotelArrivalTime = "";

    // 支付款日期
    public String cardPayMentVisttime = "";

    // 担保费
    public String cardHotelGuaranteePrice = "";

}
