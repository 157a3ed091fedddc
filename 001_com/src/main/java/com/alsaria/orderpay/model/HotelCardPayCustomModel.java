/*
 * A flat holder for hotel order details used in a card payment, kept as strings, plus one per-day
 * price detail object.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.HotelEverydayDetailData;

public class HotelCardPayCustomModel {
	/**
	 * 银行卡支付订单 多入日期信息
	 */
	public HotelEverydayDetailData priceDetail;
	/**
	 * The string fields start as empty text rather than null, so reading one before it is assigned
	 * yields an empty string; priceDetail alone starts as null.
	 */
	public String cardHotelOrderID = "";//订单id
	public String cardHotelOrderPrice = "";//订单价格
	public String cardHotelProductName = "";//产品名称
	public String cardHotelGoodsName = "";//商品名称
	public String cardHotelBranchName = "";//游玩类别名称
	public String cardHotelRoomQuantity = "";//房间数量
	public String cardHotelVisttime = "";//游玩时间
	public String cardHotelStayNights = "";//住几晚
	public String cardHotelVistWeek = "";//从何时开始住宿
	public String cardHotelProductID = "";//产品id
	public String cardHotelGoodsID = "";//商品id

	
	public String cardHotelLeaveDate = "";
	public String cardHotelArrivalTime = "";
	public String cardPayMentVisttime = "";
	public String cardHotelGuaranteePrice = "";

}
