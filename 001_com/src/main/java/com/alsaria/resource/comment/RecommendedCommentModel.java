/*
 * Holds two lists of products suggested for commenting: plain entries, and entries that also carry
 * an order response.
 */
package com.alsaria.resource.comment;

import java.util.List;

/**
 * 新写点评model
 */
public class RecommendedCommentModel {

	/**
	 * Static nested class, so instances need no outer model object.
	 */
	public static class RecommendedNormalComment{
        public String name;//产品名称
        public String cityName;//产品城市名
        public String picUrl;//产品图片
        public String url;//产品详情页地址
        public String poiID;//产品poiId
        public String cityUrl;//产品所在城市地址
        public String writeUrl;//专题页地址
    }

    /**
     * Like the plain entry but without poiID and writeUrl; it adds the linked order detail.
     */
    public static class RecommendedExpComment{
        public String name;//产品名称
        public String cityName;//产品城市名
        public String picUrl;//产品图片
        public String url;//产品详情页地址
        public String cityUrl;
        public  RopBaseOrderResponse orderDetail;
    }
	
	public List<RecommendedNormalComment> recommendedNormalComments;
	
	public List<RecommendedExpComment> recommendedExpComments;
}
