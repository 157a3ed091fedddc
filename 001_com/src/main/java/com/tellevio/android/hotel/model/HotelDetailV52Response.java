/*
 * Response wrapper whose data field carries a HotelRoomV52DatasModel, plus a nested serializable
 * bean describing one hotel: location, amenities, images, sharing texts, stay dates and product
 * identity. The wrapper and the nested bean are not linked by any field here; callers build or
 * receive each separately. The bean is a non-static inner class, so every instance is tied to an
 * enclosing HotelDetailV52Response.
 */
package com.tellevio.android.hotel.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelDetailV52Response extends BaseModel {
	/**
	 * Stays null until setData stores a value, so callers of getData must handle null.
	 */
	private HotelRoomV52DatasModel data;
	public HotelRoomV52DatasModel getData() {
		return data;
	}
	public void setData(HotelRoomV52DatasModel data) {
		this.data = data;
	}
	/**
	 * Being non-static, each instance holds a hidden reference to its enclosing
	 * HotelDetailV52Response, so creating one needs an outer instance (outer.new
	 * HotelDetailV52Model()) and Java serialization writes that outer object too. Private fields
	 * without accessors here, such as hotelStar, freeWifi or cashBack, can be read or set only by
	 * the enclosing class or through reflection.
	 */
	public class HotelDetailV52Model implements Serializable{
		/**
		 * A single String, unlike the three image fields below, which are lists.
		 */
		private String images;
		private String  diningAmenities;//餐饮设施
		/**
		 * Primitive boolean, so an unset value reads as false rather than missing.
		 */
		private boolean favorite;//是否已收藏
		private String hotelStar;//酒店星级
		private String commentGoodRate;//好评率
		/**
		 * Primitive doubles default to 0.0, so a hotel with no coordinates set reads as latitude
		 * 0, longitude 0 instead of null; check for that before placing a map marker.
		 */
		private double latitude;//geo 纬度
		private double longitude;//geo 经度
		private String traffic;//交通信息
		private String description;//酒店描述
		/**
		 * The image lists start null; getLargeImages returns whatever list setLargeImages stored,
		 * not a copy, so edits through either reference change the same list.
		 */
		private ArrayList<String>  middleImages;
		private String  conferenceAmenities;//会议室设施
		private String  generalAmenities; //通用设施
		private String  recreationAmenities; //娱乐设施
		private String  roomAmenities;//房间设施
		private String  commentCount;//点评数
		private String  productNotice;//订购须知
		private String telPhone;//酒店电话
		private ArrayList<String>  largeImages;
		private String netDesc;
		private String productId;//productId
		private String productName;//productName
		private String productAddress;//productAddress
		private String placeType;
		private String productSellPrice;
		/**
		 * Both flags default to false when never set, which reads the same as an explicit "no".
		 */
		private boolean freePark;//是否免费停车
		private boolean freeWifi;//是否免费wifi
		private String distance; //产品距离
		private ArrayList<String>  smallImages;
		private String wapUrl;//分享url
		private String shareWeiXinContent;//分享微信
		private String shareWeiBoContent;//分享微博
		private String shareContentTitle;//分享内容标题
		private String arriveDate;
		private String leaveDate; //离开日期
		private String destId;//地区id
		private String cashBack;//返现(规则)
		private String hotelBrand;//酒店品牌

		public String getDiningAmenities() {
			return diningAmenities;
		}

		public void setDiningAmenities(String diningAmenities) {
			this.diningAmenities = diningAmenities;
		}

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

		public boolean isFavorite() {
			return favorite;
		}

		public void setFavorite(boolean favorite) {
			this.favorite = favorite;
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
			// getCommentCount and commentGoodRate return strings as stored; no parsing or range
			// check happens here, so numeric use must handle null or non-numeric text.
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
