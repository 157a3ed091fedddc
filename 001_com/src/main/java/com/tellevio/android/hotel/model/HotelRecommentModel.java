/*
 * Four string fields with plain accessors. One instance fills each entry of the hotelComments list
 * in HotelRecommentResponse.
 */
package com.tellevio.android.hotel.model;

/**
 * 酒店评论
 */
public class HotelRecommentModel {
	
	private String CheckInDate;//入住时间
	private String Content;//评论内容
	private String MemberName;//用户名
	private String Recommend;//推荐
	public String getCheckInDate() {
		return CheckInDate;
	}
	public String getContent() {
		return Content;
	}
	public String getMemberName() {
		return MemberName;
	}
	public String getRecommend() {
		return Recommend;
	}
	/**
	 * Fields are capitalized while parameters are lowercase, so the bare assignment targets the
	 * field without needing this.
	 */
	public void setCheckInDate(String checkInDate) {
		CheckInDate = checkInDate;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setMemberName(String memberName) {
		MemberName = memberName;
	}
	public void setRecommend(String recommend) {
		Recommend = recommend;
	}
	
	
	

}
