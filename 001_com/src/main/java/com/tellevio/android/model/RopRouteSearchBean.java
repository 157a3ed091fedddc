package com.tellevio.android.model;

import java.util.List;

/**
 * One route search result, holding names, destinations, prices, images, tags, hotel coordinates
 * and display flags. Private fields mostly come with getter and setter pairs, while a later block
 * of display fields is public and used directly. selected carries a per-item state that callers
 * toggle. clone gives a field-by-field shallow copy.
 */
public class RopRouteSearchBean implements Cloneable{
	private String checkInInfo;
	private List<String> promotionTypes;
	private List<String> tagNames;
	private List<String> tags;

	private boolean selected;//对比状态

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Two coordinate pairs, one per map system, stored independently. Nothing here converts
	 * between them, and a pair that was never set reads 0.0, 0.0.
	 */
	private double hotelBaiduLatitude;
	private double hotelBaiduLongitude;
	private double hotelGoogleLatitude;
	private double hotelGoogleLongitude;

	public double getHotelBaiduLatitude() {
		return hotelBaiduLatitude;
	}

	public void setHotelBaiduLatitude(double hotelBaiduLatitude) {
		this.hotelBaiduLatitude = hotelBaiduLatitude;
	}

	public double getHotelBaiduLongitude() {
		return hotelBaiduLongitude;
	}

	public void setHotelBaiduLongitude(double hotelBaiduLongitude) {
		this.hotelBaiduLongitude = hotelBaiduLongitude;
	}

	public double getHotelGoogleLatitude() {
		return hotelGoogleLatitude;
	}

	public void setHotelGoogleLatitude(double hotelGoogleLatitude) {
		this.hotelGoogleLatitude = hotelGoogleLatitude;
	}

	public double getHotelGoogleLongitude() {
		return hotelGoogleLongitude;
	}

	public void setHotelGoogleLongitude(double hotelGoogleLongitude) {
		this.hotelGoogleLongitude = hotelGoogleLongitude;
	}

	public String getOutingNum() {
		return outingNum;
	}

	public void setOutingNum(String outingNum) {
		this.outingNum = outingNum;
	}

	/**
	 * Kept as a string like most values here, so the setter accepts any text, including null.
	 */
	private String outingNum;

	public String getRouteDataFrom() {
		return routeDataFrom;
	}

	public void setRouteDataFrom(String routeDataFrom) {
		this.routeDataFrom = routeDataFrom;
	}

	public String getRouteProductType() {
		return routeProductType;
	}

	public void setRouteProductType(String routeProductType) {
		this.routeProductType = routeProductType;
	}

	/**
	 * Plain strings with matching getters and setters; the class attaches no checks or allowed
	 * values to them.
	 */
	private String routeDataFrom;
	private String routeProductType;

	/**
	 * Has a getter but no setter, so outside this class it can only be filled by reflection, and
	 * it may stay null.
	 */
	private List<String> brandLvTuTag;

	public String getCheckInInfo() {
		return checkInInfo;
	}

	public void setCheckInInfo(String checkInInfo) {
		this.checkInInfo = checkInInfo;
	}

	public List<String> getPromotionTypes() {
		return promotionTypes;
	}

	public void setPromotionTypes(List<String> promotionTypes) {
		this.promotionTypes = promotionTypes;
	}

	public List<String> getTagNames() {
		return tagNames;
	}

	public void setTagNames(List<String> tagNames) {
		this.tagNames = tagNames;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * cashBack is held as a double, while marketPrice and sellPrice are strings. Combining them
	 * needs parsing first, and a missing cashBack reads 0.0.
	 */
	private double cashBack;
	private String cmtNum;
	private String commentGood;
	private String coupon; 
	private String fromDest;
	private String middleImage;
	private String marketPrice;

	private String productId;
	private String productName;
	private String productType;
	/**
	 * promotionFlag, recommend, hasBuyPresent and the public presellFlag and mediaFlag all read
	 * false when no value is ever set.
	 */
	private boolean promotionFlag;
	private String sellPrice;
	private String smallImage;
	private String tagsDescript;
	private String tagsGroup;
	private String toDest;
	private String topic;
	private String visitDay;
	private boolean recommend;

	private boolean hasBuyPresent; // 是否有赠送项目
	private String productDestId;

	/**
	 * From here on the display fields are public and bypass accessors, so any code holding the
	 * bean can change them directly.
	 */
	public String mainTitle;

	public String subTitle;
	public String desc;
	public boolean mediaFlag;
	public String catagoryName;
	
	public String categoryCode;
	/**
	 * 距离
	 */
	public String distance;
	/**
	 * 目的地
	 */
	public String destDistrictName;

	/**
	 * Several list-valued public fields follow; any may be null. recommendDeparture also appears
	 * on the response's data object.
	 */
	public List<String> hotelNameList;
	/**
	 * 其中有...等知名景点
	 */
	public List<String> scenicNameList;
	public List<String> recommendDeparture;
	public String firstDistrictName;


	public boolean presellFlag;
	public String hotelName;
	/**
	 * 其中有...等知名景点
	 */
	public String scenicName;
	public String firstDestName;
	public String startDates;
	public String cmsH5Url;
	/**
	 * showTour starts as "" rather than null, unlike every other String field in this class.
	 */
	public String showTour = "";
	/**
	 * 星级
	 */
	public String productGrade;

	public double getCashBack() {
		return cashBack;
	}

	public void setCashBack(double cashBack) {
		this.cashBack = cashBack;
	}

	public String getCmtNum() {
		return cmtNum;
	}

	public void setCmtNum(String cmtNum) {
		this.cmtNum = cmtNum;
	}

	public String getCommentGood() {
		return commentGood;
	}

	public void setCommentGood(String commentGood) {
		this.commentGood = commentGood;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getFromDest() {
		return fromDest;
	}

	public void setFromDest(String fromDest) {
		this.fromDest = fromDest;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getMiddleImage() {
		return middleImage;
	}

	public void setMiddleImage(String middleImage) {
		this.middleImage = middleImage;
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

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public boolean isPromotionFlag() {
		return promotionFlag;
	}

	public void setPromotionFlag(boolean promotionFlag) {
		this.promotionFlag = promotionFlag;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getTagsDescript() {
		return tagsDescript;
	}

	public void setTagsDescript(String tagsDescript) {
		this.tagsDescript = tagsDescript;
	}

	public String getTagsGroup() {
		return tagsGroup;
	}

	public void setTagsGroup(String tagsGroup) {
		this.tagsGroup = tagsGroup;
	}

	public String getToDest() {
		return toDest;
	}

	public void setToDest(String toDest) {
		this.toDest = toDest;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getVisitDay() {
		return visitDay;
	}

	public void setVisitDay(String visitDay) {
		this.visitDay = visitDay;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	/**
	 * Object.clone makes a shallow copy. Primitives and string references are copied, but every
	 * List field (tags, tagNames, promotionTypes, brandLvTuTag, hotelNameList, scenicNameList,
	 * recommendDeparture) is shared, so adding to a list in the copy also changes the original.
	 * Implementing Cloneable is what keeps super.clone from throwing.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public boolean isHasBuyPresent() {
		return hasBuyPresent;
	}

	public void setHasBuyPresent(boolean hasBuyPresent) {
		this.hasBuyPresent = hasBuyPresent;
	}

	public String getProductDestId() {
		return productDestId;
	}

	public void setProductDestId(String productDestId) {
		this.productDestId = productDestId;
	}

	public List<String> getBrandLvTuTag() {
		return brandLvTuTag;
	}

}
