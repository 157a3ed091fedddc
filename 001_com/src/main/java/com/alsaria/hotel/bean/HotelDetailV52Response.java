/*
 * Hotel detail response whose data is typed HotelRoomV52DatasModel, while the nested
 * HotelDetailV52Model describes a hotel: text, amenities, location, reviews, price, images, share
 * copy and links. The nested model is a plain bean whose private fields go through getters and
 * setters with no checks, so a list passed to a setter is the same object a later getter returns.
 * Because that model is an inner class, each instance is bound to an enclosing response object.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelDetailV52Response extends BaseModel {
    /**
     * The payload; null until setData is called.
     */
    private HotelRoomV52DatasModel data;

    public HotelRoomV52DatasModel getData() {
        return data;
    }

    public void setData(HotelRoomV52DatasModel data) {
        this.data = data;
    }

    /**
     * 酒店描述
     */
    public class HotelDetailV52Model implements Serializable {

        /**
         * Dates are kept as text; nothing in this class parses or checks them.
         */
        private String arriveDate;
        private String cashBack;
        /**
         * Comment count and good-review rate are strings, so any arithmetic or comparison on them
         * needs parsing first.
         */
        private String commentCount;
        private String commentGoodRate;
        private String conferenceAmenities;
        /**
         * Description and the amenity strings are free text, one string per amenity category:
         * conference, dining, general, recreation and room.
         */
        private String description;
        private String diningAmenities;
        private String distance;
        /**
         * Primitive flags read as false when never set.
         */
        private boolean favorite;
        private boolean freePark;
        private boolean freeWifi;
        private String generalAmenities;
        private String hotelBrand;
        private String hotelStar;
        /**
         * A single string kept apart from the three image lists below.
         */
        private String images;
        
        /**
         * Images come in three size tiers, each as its own list of strings.
         */
        private ArrayList<String> largeImages;
        /**
         * Coordinates are primitive doubles, so unset values read as 0.0 rather than null.
         */
        private double latitude;
        /**
         * Pairs with arriveDate; both are strings.
         */
        private String leaveDate;
        private double longitude;
        private ArrayList<String> middleImages;
        private String netDesc;
        private String placeType;
        /**
         * The product fields identify the hotel as a sellable product: id, name, address and
         * notice text.
         */
        private String productAddress;
        private String productId;
        private String productName;
        private String productNotice;
        /**
         * Sell price is a string; parse it before doing any math with it.
         */
        private String productSellPrice;
        private String recreationAmenities;
        private String roomAmenities;
        /**
         * Share copy is split by channel: one common title plus separate Weibo and WeChat bodies.
         */
        private String shareContentTitle;
        private String shareWeiBoContent;
        private String shareWeiXinContent;
        private ArrayList<String> smallImages;
        /**
         * Phone number and traffic directions are plain text.
         */
        private String telPhone;
        private String traffic;
        /**
         * Web page link, the same kind of value ClientShareInfoVo carries in its wapUrl field.
         */
        private String wapUrl;
        private String destId;

        /**
         * Each accessor here gets or sets one field, with no validation or copying.
         */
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

        /**
         * Uses the isX getter form for the boolean favorite field.
         */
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
         * Returns the stored list itself, so changes the caller makes show up in this model.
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

		/**
		 * Destination id accessors; like productId the value is a string.
		 */
		public String getDestId() {
			return destId;
		}

		public void setDestId(String destId) {
			this.destId = destId;
		}
        
        

    }
}
