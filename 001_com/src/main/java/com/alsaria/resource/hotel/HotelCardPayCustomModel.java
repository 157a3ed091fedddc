/*
 * Carries one hotel order's details for a card payment screen as public string fields plus one
 * price detail object.
 */
package com.alsaria.resource.hotel;

import com.alsaria.resource.base.HotelEverydayDetailData;

import java.io.Serializable;

/**
 * Every string field starts as an empty string, so an unset value reads as empty rather than null;
 * priceDetail has no initializer and starts null.
 */
public class HotelCardPayCustomModel implements Serializable {

	/**
	 * 订单号
	 */
	public String cardHotelOrderID = "";
	/**
	 * 订单价格
	 */
	public String cardHotelOrderPrice = "";
	
	/**
	 * 产品名称
	 */
	public String cardHotelProductName = "";
	/**
	 * 商品名称
	 */
	public String cardHotelGoodsName = "";
	/**
	 * 分店名称
	 */
	public String cardHotelBranchName = "";
	/**
	 * 房间数量
	 */
	public String cardHotelRoomQuantity = "";
	/**
	 * 到达时间
	 */
	public String cardHotelVisttime = "";
	/**
	 * 入住晚数
	 */
	public String cardHotelStayNights = "";
	/**
	 * 到达星期
	 */
	public String cardHotelVistWeek = "";
	/**
	 * 产品id
	 */
	public String cardHotelProductID = "";
	/**
	 * 商品id
	 */
	public String cardHotelGoodsID = "";
	/**
	 * 离开日期
	 */
	public String cardHotelLeaveDate = "";
	/**
	 * 到达时间
	 */
	public String cardHotelArrivalTime = "";
	/**
	 * 付款界面入游时间
	 */
	public String cardPayMentVisttime = "";
	/**
	 * 担保价格
	 */
	public String cardHotelGuaranteePrice = "";
	/**
	 * 先住后付 平均价格
	 */
	public HotelEverydayDetailData priceDetail;

}
