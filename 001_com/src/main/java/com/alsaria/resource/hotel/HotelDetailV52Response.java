/*
 * Wraps a hotel detail response whose data field is typed as HotelRoomV52DatasModel, declared
 * elsewhere, and separately defines an inner HotelDetailV52Model that holds one hotel's details as
 * private fields. The inner model is a non-static inner class, so each instance keeps a reference
 * to an enclosing HotelDetailV52Response and must be created through one. Its accessors only store
 * and return values, with no validation or copying, so nulls and default zeros pass through
 * unchanged.
 */
package com.alsaria.resource.hotel;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒店详情5.2模型
 *
 */
public class HotelDetailV52Response extends BaseModel {

	/**
	 * Null until setData is called; getData hands it back unchanged.
	 */
	private HotelRoomV52DatasModel data;

	public HotelRoomV52DatasModel getData() {
		return data;
	}

	public void setData(HotelRoomV52DatasModel data) {
		this.data = data;
	}

	/**
	 * Serializable with no explicit serialVersionUID, so the runtime computes one from the class
	 * shape and any field change alters it.
	 */
	public class HotelDetailV52Model implements Serializable{
		/**
		 * A single string of images, kept apart from the three image lists below; nothing here
		 * relates the two.
		 */
		private String images;
		private String productAddress;
		private String traffic;
		/**
		 * Kept as text: the no-cashback case is the string "0", so compare it as a string or parse
		 * it before using it as an amount.
		 */
		private String cashBack;   //0 不返现 否则为金额,单位是元
		/**
		 * Primitive coordinates default to 0.0, so a hotel without coordinates cannot be told
		 * apart from one at 0, 0.
		 */
		private double longitude;   //经度
		private double latitude;      // 纬度
		private String productId;
		private String productSellPrice;
		private String productNotice;
		/**
		 * Dates are kept as strings; nothing here parses them or checks that arriveDate comes
		 * before leaveDate.
		 */
		private String arriveDate;
		private String leaveDate;
		private String commentGoodRate;   // 好评率
		private String generalAmenities;  // 通用设施
		private String recreationAmenities;  // 娱乐设施
		private String conferenceAmenities;   // 会议设施
		private String roomAmenities;   // 房间设施
		private String telPhone;
		private String description;    // 酒店描述
		private String diningAmenities;// 餐饮
		private String commentCount;
		private String wapUrl; //wap地址
		private String shareContentTitle;
		private String shareWeiBoContent;
		private String shareWeiXinContent;
		private String placeType;
		private String netDesc;//	酒店服务设施描述
		private String hotelBrand;//品牌
		private String hotelStar;//	星级
		
		private String destId;
		/**
		 * Starts false; setFavorite below takes a parameter named isFavorite and stores it here.
		 */
		private boolean favorite;
		private String productName;
		/**
		 * 是否含有停车场
		 */
		private boolean freePark;
		/**
		 * 是否wifi
		 */
		private boolean freeWifi;
		/**
		 * The image lists are declared as ArrayList, so setLargeImages accepts only an ArrayList;
		 * getLargeImages returns the stored list itself, so edits by the caller change this model.
		 */
		private ArrayList<String> largeImages;
		private ArrayList<String> middleImages;
		private ArrayList<String> smallImages;
		private String distance;
		
		public String getDiningAmenities() {
			return diningAmenities;
		}

		public void setDiningAmenities(String diningAmenities) {
			this.diningAmenities = diningAmenities;
		}

		/**
		 * Latitude and longitude are stored independently, and nothing here checks their ranges.
		 */
		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public String getTraffic() {
			return traffic;
		}

		public void setTraffic(String traffic) {
			this.traffic = traffic;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		

		public String getConferenceAmenities() {
			return conferenceAmenities;
		}

		public void setConferenceAmenities(String conferenceAmenities) {
			this.conferenceAmenities = conferenceAmenities;
		}

		public String getGeneralAmenities() {
			return generalAmenities;
		}

		public void setGeneralAmenities(String generalAmenities) {
			this.generalAmenities = generalAmenities;
		}

		public String getRecreationAmenities() {
			return recreationAmenities;
		}

		public void setRecreationAmenities(String recreationAmenities) {
			this.recreationAmenities = recreationAmenities;
		}

		public String getRoomAmenities() {
			return roomAmenities;
		}

		public void setRoomAmenities(String roomAmenities) {
			this.roomAmenities = roomAmenities;
		}

		

		public String getProductNotice() {
			return productNotice;
		}

		public void setProductNotice(String productNotice) {
			this.productNotice = productNotice;
		}

		

		public String getCommentGoodRate() {
			return commentGoodRate;
		}

		public void setCommentGoodRate(String commentGoodRate) {
			this.commentGoodRate = commentGoodRate;
		}

		/**
		 * Returns the flag stored by setFavorite, or false when it was never set.
		 */
		public boolean isFavorite() {
			return favorite;
		}

		public void setFavorite(boolean isFavorite) {
			this.favorite = isFavorite;
		}

		public String getProductSellPrice() {
			return productSellPrice;
		}

		public void setProductSellPrice(String productSellPrice) {
			this.productSellPrice = productSellPrice;
		}

		public String getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(String commentCount) {
			this.commentCount = commentCount;
		}

		public String getImages() {
			return images;
		}

		public void setImages(String images) {
			this.images = images;
		}

		public String getArriveDate() {
			return arriveDate;
		}

		public void setArriveDate(String arriveDate) {
			this.arriveDate = arriveDate;
		}

		

		public String getProductAddress() {
			return productAddress;
		}

		public void setProductAddress(String productAddress) {
			this.productAddress = productAddress;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		

		public String getShareContentTitle() {
			return shareContentTitle;
		}

		public void setShareContentTitle(String shareContentTitle) {
			this.shareContentTitle = shareContentTitle;
		}

		public String getShareWeiBoContent() {
			return shareWeiBoContent;
		}

		public void setShareWeiBoContent(String shareWeiBoContent) {
			this.shareWeiBoContent = shareWeiBoContent;
		}

		public String getShareWeiXinContent() {
			return shareWeiXinContent;
		}

		public void setShareWeiXinContent(String shareWeiXinContent) {
			this.shareWeiXinContent = shareWeiXinContent;
		}

		

		/**
		 * Returns the stored list, not a copy, or null when it was never set.
		 */
		public ArrayList<String> getLargeImages() {
			return largeImages;
		}

		public void setLargeImages(ArrayList<String> largeImages) {
			this.largeImages = largeImages;
		}

		
		public String getWapUrl() {
			return wapUrl;
		}

		public void setWapUrl(String wapUrl) {
			this.wapUrl = wapUrl;
		}

		public String getDestId() {
			return destId;
		}

		public void setDestId(String destId) {
			this.destId = destId;
		}

	}
}
