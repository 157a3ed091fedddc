/*
 * Deserialized result of the visa final-price calculation, with every amount and count carried as
 * a string inside the nested Data object.
 */
package com.tellevio.android.visa.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 签证计算最终价格接口的返回数据
 */
@Deprecated
public class VisaCountPrice extends BaseModel implements Serializable
{

	public Data data;

	/**
	 * Non-static inner class, so each instance belongs to an enclosing VisaCountPrice; the list
	 * element types below are inner classes in the same way.
	 */
	public class Data implements Serializable
	{
		public String bonus;// 赠送积分
		public String coupon;// 优惠券
		public String oughtPay;// 订单应付总金额
		public String oughtPayToYuan;// 订单应付总金额，单位元
		public String couponToYuan;// 折扣价格
		public String expressPrice;// 快递费用
		public String expressPriceToYuan;// 快递费用,单位元
		public String expressTips;// 快递费说明
		public String orderQuantity;// 订单产品购买数量
		public String marketPrice;// 签证市场价格
		public List<VisaInfo> couponInfos;// 优惠券信息
		public List<String> expressGoodsMaps;// 快递的期票和材料选项
		public List<String> contractUrls;// 合同url
		public List<String> contractH5Urls;// H5合同url
		public String gapPrice;// 差价
		public List<ItemPrices> itemPrices;
		public List<String> channelPromotionList; // 活动文案
	}

	public class VisaInfo implements Serializable
	{
		// 优惠券信息
	}

	/**
	 * Pairs a product id with its price, both held as strings.
	 */
	public class ItemPrices implements Serializable
	{
		public String productId;
		public String price;
	}
}
