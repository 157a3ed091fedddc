package com.alsaria.ship.bean;

import java.io.Serializable;

/**
 * 用户点击填写框的数据 每一次点击都需要保存 用于计算 查询酒店舱价格 等 还有 房间id
 * 
 * 
 */
public class ShipOrderFillCountPriceCustomModel implements Serializable {
	private static final long serialVersionUID = 3076207325133961000L;
	/**
	 * Every field starts as an empty string rather than null, so check for "" before parsing
	 * numbers.
	 */
	public String goodsID = "";// 房间ID
	public String productID = ""; // 产品ID
	public String totalRoomNum = ""; // 房间数
	public String adultNum = ""; // 成人数
	public String childNum = "";// 儿童数
	public String types = "";// 商品类型(框内所填数据对应的type value 来自商品基本信息goodsbaseinfo) -- 只有普通商品类型获取的数据中有这个字段
	public String adultPrice = ""; // 成人价格
	public String childPrice = ""; // 儿童价格
	public String totalPeople = ""; // 总人数--给后端的
	public String goodsName = "";	// 商品名称
	public String insuranceEachPrice = "" ; // 保险每份价格
}
