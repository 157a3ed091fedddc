/*
 * BaseModel reply for a set of hotel comments. data holds the good and bad comment rates and the
 * total as strings, a hasNext flag for paging, and the list of HotelRecommentModel entries.
 * HotelRecommentData is a non-static inner class, so each instance is tied to an enclosing
 * response.
 */
package com.tellevio.android.hotel.model;

import java.util.ArrayList;

import com.alsaria.android.foundation.bean.BaseModel;

public class HotelRecommentResponse extends BaseModel {
	
	 
	private HotelRecommentData data;

	public HotelRecommentData getData() {
		return data;
	}

	public void setData(HotelRecommentData data) {
		this.data = data;
	}
	
	public class HotelRecommentData {
		
		private String badCommentRate;
		private String goodCommentRate;
		/**
		 * As a primitive boolean this reads false until setHasNext is called.
		 */
		private boolean hasNext;//是否有下一页
		
		private ArrayList<HotelRecommentModel> hotelComments;//评论
		
		/**
		 * The total is stored as given and is not computed from hotelComments.size().
		 */
		private String totalComment;//评论总数

		public String getBadCommentRate() {
			return badCommentRate;
		}

		public String getGoodCommentRate() {
			return goodCommentRate;
		}

		public ArrayList<HotelRecommentModel> getHotelComments() {
			return hotelComments;
		}

		public String getTotalComment() {
			return totalComment;
		}

		public boolean isHasNext() {
			return hasNext;
		}

		public void setBadCommentRate(String badCommentRate) {
			this.badCommentRate = badCommentRate;
		}

		public void setGoodCommentRate(String goodCommentRate) {
			this.goodCommentRate = goodCommentRate;
		}

		public void setHasNext(boolean hasNext) {
			this.hasNext = hasNext;
		}

		public void setHotelComments(ArrayList<HotelRecommentModel> hotelComments) {
			this.hotelComments = hotelComments;
		}

		public void setTotalComment(String totalComment) {
			this.totalComment = totalComment;
		}
		
	}

}
