/*
 * Holds the "guess you like" list shown after a successful payment. data is a list of
 * GuessLikeData records; it stays null until setData is called, and the getter returns the stored
 * list itself.
 */
package com.tellevio.android.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 支付成功页_猜你喜欢
 */
public class OrderPaySuccessGuessLikeModel extends BaseModel {

	private List<GuessLikeData> data;

	public List<GuessLikeData> getData() {
		return data;
	}

	public void setData(List<GuessLikeData> data) {
		this.data = data;
	}

	/**
	 * Public fields with no accessors, read and written directly. Prices are Strings holding
	 * display text, so they need parsing before any arithmetic.
	 */
	public static class GuessLikeData {
		
		/**
		 * 产品目的地ID
		 */
		public String productDestId;
		
		/**
		 * 产品主题
		 */
		public String topic;
		
		/**
		 * 产品ID
		 */
		public String productId;
		
		/**
		 * 产品名称
		 */
		public String productName;
		
		/**
		 * 产品类型
		 */
		public String productType;
		
		/**
		 * 一句话营销标题
		 */
		public String memo;
		
		/**
		 * 房型早餐，如：居住期间不含早
		 */
		public String visitDay;
		
		/**
		 * 图片地址
		 */
		public String imageUrl;
		
		/**
		 * 市场价,例:￥720
		 */
		public String marketPrice;
		
		/**
		 * 售价,例:￥396
		 */
		public String sellPrice;
		
		/**
		 * 标签,例:["酒店","亲子"]
		 */
		public String[] tagNames;
		
		/**
		 * 类型
		 */
		public String type;
	}
}
