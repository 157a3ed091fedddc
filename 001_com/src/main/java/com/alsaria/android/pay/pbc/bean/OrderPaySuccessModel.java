/*
 * Holds the payment-success page response as one PaySuccess payload. That payload has a display
 * type, three PublicModel blocks (activity, advertise, share) and lists of recommend and share
 * channels.
 */
package com.alsaria.android.pay.pbc.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class OrderPaySuccessModel extends BaseModel {

	/**
	 * This is a non-static inner class, as are the other three, so outside code needs an
	 * OrderPaySuccessModel instance to create one.
	 */
	public class PublicModel{
		/**
		 * 图片
		 */
		public String imageUrl;	
		/**
		 * 链接
		 */
		public String linkUrl;	
		/**
		 * 内容
		 */
		public String content;	
		/**
		 * 活动分享标题
		 */
		public String activityType;
		/**
		 * 标题
		 */
		public String title;	
		/**
		 * 图片
		 */
		public String url;	
	}
	public class ShareChannel{
		/**
		 * 微信
		 */
		public String name;	
		/**
		 * 分享id
		 */
		public String type;	
		
	}
	public class RecommendChannel{
		/**
		 * code
		 */
		public String code;
		/**
		 * image
		 */
		public String image;
		/**
		 * title
		 */
		public String title;
		/**
		 * url
		 */
		public String url;
	}
	public class PaySuccess{
	
		/**
		 *显示类型
		 */
		public String showType;	
		/**
		 *活动分享标题
		 */
		public String activityType;	
		/**
		 * 通用广告
		 */		
		public PublicModel activity;
		/**
		 * 通用广告
		 */		
		public PublicModel advertise;
		/**
		 * 通用广告
		 */		
		public PublicModel share;
		/**
		 * 推荐渠道
		 */
		public List<RecommendChannel> channelList;
		/**
		 * 分享渠道
		 */
		public List<ShareChannel> shareChannel;
	
	}
	/**
	 * Stays null unless setData assigns it, so readers should check for null before reading its
	 * fields.
	 */
	private PaySuccess data;

	public PaySuccess getData() {
		return data;
	}

	public void setData(PaySuccess data) {
		this.data = data;
	}
	
}
