/*
 * Serializable comment-statistics holder: overall counts plus one ClientLatitudeStatisticModel per
 * rated latitude, each carrying its average score both as a float and as preformatted strings.
 */
package com.alsaria.comment.bean;

import java.io.Serializable;
import java.util.List;

public class ClientLatitudeStatisticVO implements Serializable {
	public int totalCount;
	public int bestCount;
	public int hasPictureCount;
	public List<ClientLatitudeStatisticModel> clientLatitudeStatistics;
	
	public static class ClientLatitudeStatisticModel implements Serializable{
		public String latitudeId;
		public String latitudeName;
		public float avgScore;
		public String formatAvgScore;
		public String avgScoreForTwoDP;
		public String placeId;
		public String productId;
		public String platform;
		public String commentCount;
	}
	
	public static final String mainLatitudeId = "FFFFFFFFFFFFFFFFFFFFFFFFFFFF";
	
}
