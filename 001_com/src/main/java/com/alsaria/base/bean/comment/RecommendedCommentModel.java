/*
 * Groups two lists of recommended comments, one for experience-account entries and one for
 * ordinary-user entries. Each entry type is a nested static class of public fields.
 */
package com.alsaria.base.bean.comment;

import java.util.List;

public class RecommendedCommentModel {

	public List<RecommendedExpComment> recommendedExpComments;//体验号点评
	public List<RecommendedNormalComment> recommendedNormalComments;//普通用户点评
	
	/**
	 * Static, so instances can be built without an enclosing RecommendedCommentModel.
	 */
	public static class RecommendedExpComment {
		public String cityName;
		public String cityUrl;
		public String name;
		public String picUrl;
		public String url;
		public RopBaseOrderResponse orderDetail;//订单信息
	}
	
	public static class RecommendedNormalComment {
		public String cityName;
		public String cityUrl;
		public String name;
		public String picUrl;
		public String poiID;// 景点id
		public String writeUrl;
		public String url;
	}
	
}
