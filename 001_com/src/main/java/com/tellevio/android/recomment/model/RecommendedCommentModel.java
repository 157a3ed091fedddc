/*
 * Holds two lists of destinations to comment on. Normal entries carry a write link and a POI id,
 * while experience entries carry an attached order response instead.
 */
package com.tellevio.android.recomment.model;

import com.alsaria.storage.model.RopBaseOrderResponse;

import java.util.List;

public class RecommendedCommentModel {

	public List<RecommendedNormalComment> recommendedNormalComments;
	public List<RecommendedExpComment> recommendedExpComments;

	public static class RecommendedNormalComment {

		public String cityName;
		public String name;// 目的地名称
		public String cityUrl;
		public String url;// 去点评的跳转链接
		public String picUrl;// 目的地图片
		public String writeUrl;
		public String poiID;
		
	}

	/**
	 * Has the same display fields as the normal entry, without writeUrl and poiID.
	 */
	public static class RecommendedExpComment {

		public String cityName;
		public String name;
		public String cityUrl;
		public String url;
		public String picUrl;
		public RopBaseOrderResponse orderDetail;
	}
}
