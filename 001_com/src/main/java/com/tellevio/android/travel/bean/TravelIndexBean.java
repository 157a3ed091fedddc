/*
 * BaseModel subclass holding one page of listing entries: data carries a hasNext flag and a list
 * of DataInner records, whose fields are all strings starting empty.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class TravelIndexBean extends BaseModel {

	public Data data = null;

	public class Data {
		/**
		 * A string rather than a boolean, holding the text false until it is overwritten.
		 */
		public String hasNext = "false";
		/**
		 * Starts null rather than as an empty list, so a page with no list stays null.
		 */
		public List<DataInner> list = null;
	}
	
	public class DataInner{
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
