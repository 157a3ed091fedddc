/*
 * Models a hotel detail reply: the outer BaseModel response holds one HotelRoomV52DatasModel in
 * data. The nested HotelDetailV52Model groups a hotel's listing fields such as address, ratings,
 * images, share texts, coordinates and amenity strings. It is an inner (non-static) class, so an
 * instance needs an enclosing response and is created as response.new HotelDetailV52Model().
 * Accessors only store and return values; nothing is parsed, validated or copied, and unset fields
 * stay null, false or 0.0.
 */
package com.alsaria.base.bean.hotel;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelDetailV52Response extends BaseModel {

    /**
     * Typed as HotelRoomV52DatasModel, a different type from the nested HotelDetailV52Model below;
     * it is null until setData is called.
     */
    private HotelRoomV52DatasModel data ;

    /**
     * Runs the BaseModel constructor, then prints AntilazyLoad.class only when
     * ClassVerifier.PREVENT_VERIFY is true; data stays null.
     */
    public HotelDetailV52Response() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public HotelRoomV52DatasModel getData() {
        return data;
    }

    public void setData(HotelRoomV52DatasModel data) {
        this.data = data;
    }

    /**
     * Serializable itself, but as an inner class it carries a hidden reference to its enclosing
     * HotelDetailV52Response, which serialization must also write.
     */
    public class HotelDetailV52Model implements Serializable {
        //产品id
        private String productId;
        // 星级
        private String hotelStar;
        // 品牌
        private String hotelBrand;
        //点评信息
        private String netDesc;
        //总评论
        private String commentCount;
        //好评率
        private String commentGoodRate;
        /**
         * False unless setFavorite is called, so a fresh model reads as not favorited.
         */
        private boolean favorite; //是否收藏
        //地址
        private String productAddress;
        //距离
        private String distance;
        //产品详情
        private String description;
        //交通信息
        private String traffic;
        private String productNotice;
        //wap页面的url
        private String wapUrl;
        private String placeType;
        //产品名称
        private String productName;
        //arriveDate
        private String arriveDate;
        //leaveDate
        private String leaveDate;
        //售价
        private String productSellPrice;
        //大图
        private ArrayList<String> largeImages;
        //小图
        private ArrayList<String> smallImages;
        //微博分享内容
        private String shareWeiBoContent;
        //微信分享内容
        private String shareWeiXinContent;
        //分享标题
        private String shareContentTitle;
        //经纬度
        private double longitude;
        /**
         * Both coordinates default to 0.0, itself a valid position, so an unset location cannot be
         * told apart from a real point at 0,0.
         */
        private double latitude;
        //目的地id
        private String destId;
        //电话
        private String telPhone;

        /**
         * A single String kept apart from the largeImages and smallImages lists; no method splits
         * it into or builds it from them.
         */
        private String images;
        //	返现
        private String cashBack;

        /**
         * Each amenity group is one String with no enforced structure or delimiter, so any
         * splitting is up to the caller.
         */
        private String generalAmenities;
        private String recreationAmenities;
        private String diningAmenities;
        private String conferenceAmenities;
        private String roomAmenities;

        private boolean freeWifi;
        private boolean freePark;

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        /**
         * Returns null until setShareWeiXinContent, declared further down, stores a value.
         */
        public String getShareWeiXinContent() {
            return shareWeiXinContent;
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

        public String getDiningAmenities() {
            return diningAmenities;
        }

        public void setDiningAmenities(String diningAmenities) {
            this.diningAmenities = diningAmenities;
        }

        public String getConferenceAmenities() {
            return conferenceAmenities;
        }

        public void setConferenceAmenities(String conferenceAmenities) {
            this.conferenceAmenities = conferenceAmenities;
        }

        public String getRoomAmenities() {
            return roomAmenities;
        }

        public void setRoomAmenities(String roomAmenities) {
            this.roomAmenities = roomAmenities;
        }

        public void setShareWeiXinContent(String shareWeiXinContent) {
            this.shareWeiXinContent = shareWeiXinContent;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        /**
         * Returns 0.0 when never set, which is ambiguous for the reason noted at latitude.
         */
        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        /**
         * Returns the stored ArrayList itself, so a caller that edits it changes this model; null
         * until setLargeImages is called.
         */
        public ArrayList<String> getLargeImages() {
            return largeImages;
        }

        /**
         * Keeps the caller's list by reference, so later changes to that list are seen through
         * getLargeImages.
         */
        public void setLargeImages(ArrayList<String> largeImages) {
            this.largeImages = largeImages;
        }

        private ArrayList<String> middleImages;

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        /**
         * Returned exactly as stored, with no numeric parsing or range check.
         */
        public String getCommentGoodRate() {
            return commentGoodRate;
        }

        public void setCommentGoodRate(String commentGoodRate) {
            this.commentGoodRate = commentGoodRate;
        }

        public String getProductAddress() {
            return productAddress;
        }

        public void setProductAddress(String productAddress) {
            this.productAddress = productAddress;
        }

        public String getProductNotice() {
            return productNotice;
        }

        public void setProductNotice(String productNotice) {
            this.productNotice = productNotice;
        }

        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }


        /**
         * Plain String; no date parsing or ordering check against leaveDate happens here.
         */
        public String getArriveDate() {
            return arriveDate;
        }

        public void setArriveDate(String arriveDate) {
            this.arriveDate = arriveDate;
        }

        /**
         * Stored as a String, so callers must convert it before any arithmetic.
         */
        public String getProductSellPrice() {
            return productSellPrice;
        }

        public void setProductSellPrice(String productSellPrice) {
            this.productSellPrice = productSellPrice;
        }

        public String getShareWeiBoContent() {
            return shareWeiBoContent;
        }

        public void setShareWeiBoContent(String shareWeiBoContent) {
            this.shareWeiBoContent = shareWeiBoContent;
        }

        public String getShareContentTitle() {
            return shareContentTitle;
        }

        public void setShareContentTitle(String shareContentTitle) {
            this.shareContentTitle = shareContentTitle;
        }

        /**
         * Null until setProductId is called; no accessor fills it from destId or any other field.
         */
        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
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

        /**
         * Stored as given with no format check, and null until setDestId is called.
         */
        public String getDestId() {
            return destId;
        }

        public void setDestId(String destId) {
            this.destId = destId;
        }
    }
}
