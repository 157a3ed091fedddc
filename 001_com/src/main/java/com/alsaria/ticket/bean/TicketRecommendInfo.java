/*
 * Serializable recommendation payload: a general list plus separate two-, three- and four-day
 * route lists, tagged with batch and scene identifiers, where each item is a flat product record.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class TicketRecommendInfo implements Serializable {

	public String userId;
	public List<TicketRecommendProductVo> recommendList;
	public List<TicketRecommendProductVo> twoDaysRoute;
	public List<TicketRecommendProductVo> threeDaysRoute;
	public List<TicketRecommendProductVo> fourDaysRoute;

	public String recBatchId;
	public String recSceneType;

	/**
	 * Prices, score and comment count are kept as strings, so sorting or math on them needs
	 * parsing.
	 */
	public static class TicketRecommendProductVo  implements Serializable {
		public List<String> subjectNames;
		public List<String> tagNames;
		public String productId;
		public String productName;
		public String categoryId;
		public String categoryName;
		public String level;
		public String commentNum;
		public String commentScore;
		public String sellPrice;
		public String marketPrice;
		public String h5DetailUrl;
		public String imageUrl;
		/**
		 * Two separate coordinate pairs are stored, each with its own prefix. Nothing here
		 * converts between them, and unset ones stay 0.0.
		 */
		public double baiduLongitude;//百度经度
		public double baiduLatitude;//百度纬度

		public double googleLongitude;//谷歌经度
		public double googleLatitude;//谷歌纬度

		public String address;
		public String distance;//地理位置之间的距离
		public String applauseRate;
		public String hotelDetailUrl;
		//WIFI 和 停车场标识
		public boolean freeWifi;
		public boolean freePark;
	}
}
