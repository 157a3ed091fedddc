/*
 * Holds one page of hotel reviews: a BaseModel whose data object carries the review list, good and
 * bad comment rates, a total comment count and a hasNext flag. Rates and the total are kept as
 * strings, so any arithmetic on them needs parsing first. Each review item exposes member name,
 * content, check-in date and a recommend value.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;

public class HotelRecommentV52Response extends BaseModel {
	private HotelRecommentV52Data data;

	public HotelRecommentV52Data getData() {
		return data;
	}

	public void setData(HotelRecommentV52Data data) {
		this.data = data;
	}


	public class HotelRecommentV52Data {

		/**
		 * The list is null until set, and getHotelComments returns the same reference, so a caller
		 * that changes the list changes this object.
		 */
		private ArrayList<HotelCommentV52ItemList> hotelComments;
		private String badCommentRate;
		private String goodCommentRate;
		/**
		 * Reads false when never assigned.
		 */
		private boolean hasNext;
		private String totalComment;

		public ArrayList<HotelCommentV52ItemList> getHotelComments() {
			return hotelComments;
		}

		public void setHotelComments(ArrayList<HotelCommentV52ItemList> hotelComments) {
			this.hotelComments = hotelComments;
		}

		public String getBadCommentRate() {
			return badCommentRate;
		}

		public void setBadCommentRate(String badCommentRate) {
			this.badCommentRate = badCommentRate;
		}

		public String getGoodCommentRate() {
			return goodCommentRate;
		}

		public void setGoodCommentRate(String goodCommentRate) {
			this.goodCommentRate = goodCommentRate;
		}

		public boolean isHasNext() {
			return hasNext;
		}

		public void setHasNext(boolean hasNext) {
			this.hasNext = hasNext;
		}

		public String getTotalComment() {
			return totalComment;
		}

		public void setTotalComment(String totalComment) {
			this.totalComment = totalComment;
		}

	}

	public class HotelCommentV52ItemList {
		private String memberName;
		private String content;
		private String checkInDate;
		private String recommend;
		/**
		 * Unlike the other four fields of the item, exceptionCode has no accessor, so only this
		 * class or reflection can reach it.
		 */
		private String exceptionCode;

		public String getMemberName() {
			return memberName;
		}

		public void setMemberName(String memberName) {
			this.memberName = memberName;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCheckInDate() {
			return checkInDate;
		}

		public void setCheckInDate(String checkInDate) {
			this.checkInDate = checkInDate;
		}

		public String getRecommend() {
			return recommend;
		}

		public void setRecommend(String recommend) {
			this.recommend = recommend;
		}
	}
}
