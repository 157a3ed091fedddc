/*
 * Serializable holder for comment-tag statistics: a list of per-tag models plus three aggregate
 * counts, and a constant id that marks the main tag.
 */
package com.alsaria.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论标签   附带数量
 */
public class ClientLatitudeStatisticVO implements Serializable {

	/**
	 * 主标签latitudeId
	 */
	public static final String mainLatitudeId = "FFFFFFFFFFFFFFFFFFFFFFFFFFFF";
	
	public List<ClientLatitudeStatisticModel> clientLatitudeStatistics;
	/**
	 * The three counts are plain ints set by whoever fills the object; nothing here ties them to
	 * the list.
	 */
	public int totalCount;
	public int bestCount;
	public int hasPictureCount;

	/**
	 * Statistics for one tag; the average score is kept both as a float and as a preformatted
	 * string, and the count is a string.
	 */
	public static class ClientLatitudeStatisticModel implements Serializable{
		/**
		 * 标签id
		 */
		public String latitudeId;
		/**
		 * 渠道
		 */
		public String platform;
		/**
		 * 标签可评论对象
		 */
		public String placeId;
		/**
		 * 标签名称
		 */
		public String latitudeName;
		/**
		 * 产品id
		 */
		public String productId;

		/**
		 * 平均分 avgScore
		 */
		public float avgScore;
		
		/**
		 * 格式化后的平均分
		 */
		public String formatAvgScore;
		
		/**
		 * 标签出现的数量
		 */
		public String commentCount;
	}
}
