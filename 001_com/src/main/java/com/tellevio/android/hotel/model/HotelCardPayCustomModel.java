/*
 * Holds the order, hotel, stay and amount values gathered for a credit-card guarantee payment as
 * public string fields that callers fill and read directly, plus one nested per-day price detail
 * object; the whole object goes through Java serialization.
 */
package com.tellevio.android.hotel.model;

import com.alsaria.storage.model.HotelEverydayDetailData;

import java.io.Serializable;

/**
 * 信用卡担保支付收集Model
 */
public class HotelCardPayCustomModel  implements Serializable {
    /**
     * Every string field starts as an empty string, so readers see "" rather than null until a
     * value is assigned; only priceDetail starts null.
     */
    public String cardHotelOrderID = "";//订单号
    public String cardHotelOrderPrice = "";//总价
    public String cardHotelProductName = "";//产品名称
    public String cardHotelGoodsName = "";//商品名称
    public String cardHotelBranchName = "";//酒店分店名称
    public String cardHotelRoomQuantity = "";//房间数量
    public String cardHotelVisttime = "";//入住时间
    public String cardHotelStayNights = "";//离店间夜
    public String cardHotelVistWeek = "";//入住星期几
    public String cardHotelProductID = "";//product ID
    public String cardHotelGoodsID = "";//goods ID
    public String cardHotelLeaveDate = "";//离开时间
    public String cardHotelArrivalTime = "";//最晚到店时间
    public String cardPayMentVisttime = "";//信用卡支付时间
    public String cardHotelGuaranteePrice = "";//担保金额

    /**
     * Serializing an instance whose priceDetail is non-null needs HotelEverydayDetailData to
     * implement Serializable, or ObjectOutputStream throws NotSerializableException.
     */
    public HotelEverydayDetailData priceDetail;
}
