/*
 * Response model for a paged trip index: data.hasNext is a string flag and data.list holds
 * DataInner rows. DataInner sits beside Data rather than inside it, and every field, counts
 * included, is a string that starts empty.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class TravelIndexBean extends BaseModel {
	public Data data = null;

	public class Data {
		/**
		 * Compare as text, e.g. "true".equals(hasNext), since this is not a boolean.
		 */
		public String hasNext = "false";
		public List<DataInner> list = null;
	}

	public class DataInner {
		public String commentCount = "";
		public String coverImg = "";
		public String createDate = "";
		public String dayCount = "";
		public String favoriteCount = "";
		public String fileUrl = "";
		public String finished = "";
		public String imgCount = "";
		public String loscIn = "";
		public String loscOut = "";
		public String memo = "";
		public String orderId = "";
		public String productId = "";
		public String productName = "";
		public String shareCount = "";
		public String state = "";
		public String title = "";
		public String tripId = "";
		public String updateDate = "";
		public String userId = "";
		public String userImg = "";
		public String username = "";
		public String visitTime = "";
		public String imgUrl = "";
	}
}
