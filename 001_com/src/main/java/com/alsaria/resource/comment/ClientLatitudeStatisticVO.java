/*
 * Groups comment score entries, one per rating dimension, with the total, best and with-picture
 * comment counts.
 */
package com.alsaria.resource.comment;

import java.io.Serializable;
import java.util.List;

public class ClientLatitudeStatisticVO implements Serializable {
	/**
	 * Being static, it is never written by Java serialization along with an instance.
	 */
	public static final String mainLatitudeId = "FFFFFFFFFFFFFFFFFFFFFFFFFFFF";
	public List<ClientLatitudeStatisticModel> clientLatitudeStatistics;
	public int totalCount;
	public int bestCount;
	public int hasPictureCount;
	public static class ClientLatitudeStatisticModel implements Serializable {
		public String latitudeName;
		/**
		 * 如果latitudeId与ClientLatitudeStatisticVO中的mainLatitudeId相同，则表示整体评分
		 */
		public String latitudeId;
		public String placeId;
		/**
		 * The score is kept both as a float and as two preformatted strings, and commentCount is
		 * also a string.
		 */
		public float avgScore;
		public String formatAvgScore;
		public String avgScoreForTwoDP;
		public String commentCount;
		public String productId;
		public String platform;

	}
}
