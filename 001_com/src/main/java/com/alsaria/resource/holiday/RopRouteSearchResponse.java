/*
 * Models a route search reply: the response wraps one data object, which carries the total match
 * count, a page of route items, filter conditions and a last-page flag. Both nested types are
 * inner (non-static) classes, so every bean or data instance keeps a hidden reference to an
 * enclosing RopRouteSearchResponse and must be created through one, for example response.new
 * RopRouteSearchData(). That hidden reference is a serializable field of each inner object, so
 * serializing a single bean also writes out its enclosing response and the data it holds. The
 * state is plain fields behind getters and setters with no validation, so nulls and default values
 * pass straight through.
 */
package com.alsaria.resource.holiday;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable directly, which the inner classes rely on because each of their
 * instances serializes a reference to an enclosing response.
 */
public class RopRouteSearchResponse extends BaseModel implements Serializable {

	/**
	 * Explicit stream version id; changing it makes previously serialized responses fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3422071819208012227L;
	/**
	 * Null until setData is called; getData returns it as is, so callers must handle null.
	 */
	private RopRouteSearchData data;
	
	
	public RopRouteSearchData getData() {
		return data;
	}

	public void setData(RopRouteSearchData data) {
		this.data = data;
	}
	
	
	
	/**
	 * One route item in the result list; it implements Cloneable so that the Object.clone called
	 * below does not throw.
	 */
	public class RopRouteSearchBean implements Serializable , Cloneable {
		
		private static final long serialVersionUID = -3883462709619869238L;
		
		/**价格*/
		private String sellPrice;
		
		/**产品ID*/
		private String productId;
		
		/**产品名称*/
		private String productName;
		
		/**产品类型*/
		private String productType;
		
		/**促销标记*/
		private boolean promotionFlag;
		
		/** 产品大图*/
		private String middleImage;
		
		/** 产品小图*/
		private String smallImage;
		
		/**市场价*/
		private String marketPrice;
		
		/** 产品列表标签分组*/
		private String tagsGroup;
		
		/**产品列表标签描述*/
		private String tagsDescript;
		
		/**出发地*/
		private String fromDest;
		
		/**目的地集合*/
		private String toDest;
		
		/**玩法主题*/
		private String topic;
		
		/** 最短游玩天数*/
		private String visitDay;
		
		/**线路类推荐 */
		private boolean recommend;
		
		/** 在近期的展示天数内是否有返现 点击了修改对应 1 返现 0 不返现 2 赠送*/
		private double cashBack;
		
		/** 在近期的展示天数内是否有优惠券 点击了修改对应 1 优惠券 0 不返现 */
		private String coupon;
		
		/**
		 * Starts false; within this class only setSelected changes it.
		 */
		private boolean selected;
		/** 评论数量  */
		private String cmtNum;
		/** 好评率  */
		private String commentGood;
	
		/** 路线产品类型 1 跟团游  2 景点门票  3 交通服务 4 酒店7 当地用车 10 自由行 12 WIFI*/
		private String routeProductType;
		
		/** 出游 人数  */
		private String outingNum;
		/**
		 * 入住时间描述
		 */
		private String checkInInfo;
		/**
		 * 促销标签
		 */
		private List<String> promotionTypes;
		/**
		 * 映射标签名称列表
		 */
		private List<String> tagNames;
		/**
		 * 线路标签名列表
		 */
		private List<String> tags;
		/** 区分搜索来源  */
		private String routeDataFrom;
		/**
		 * 酒店经纬度信息
		 */
		private double hotelBaiduLatitude;
		/**
		 * The Baidu and Google coordinate pairs are stored side by side and nothing here converts
		 * one into the other; as primitives, an unset coordinate reads as 0.0, the same as a real
		 * zero.
		 */
		private double hotelBaiduLongitude;
		private double hotelGoogleLatitude;
		private double hotelGoogleLongitude;
		/**
		 * 是否有买赠
		 */
		private boolean hasBuyPresent;
		private String productDestId;
		/**
		 * showTour starts as an empty string, while the public fields after it start as null;
		 * these public fields have no getters or setters and are read and written directly.
		 */
		public String showTour = "";
		public String catagoryName;
		public String categoryCode;
		public String cmsH5Url;
		public String desc;
		public String destDistrictName;
		public String distance;
		public String firstDestName;
		public String firstDistrictName;
		public String hotelName;
		public String mainTitle;
		public boolean mediaFlag;
		public boolean presellFlag;
		public String scenicName;
		public String startDates;
		public String subTitle;

		/**
		 * Stores the argument into selected; the parameter is named visibility, but there is no
		 * separate visibility state.
		 */
		public void setSelected (boolean visibility) { 
			this.selected = visibility;
		}
		
		public boolean isSelected () {
			return selected;
		}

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
		public String getCheckInInfo() {
			return checkInInfo;
		}
		public void setCheckInInfo(String checkInInfo) {
			this.checkInInfo = checkInInfo;
		}
		/**
		 * Returns the stored list itself, not a copy, so a caller that edits it changes this bean;
		 * null if never set.
		 */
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
		 * cashBack is a double, so the codes described at its field come back as 1.0, 0.0 or 2.0
		 * and must be compared as numbers, not strings.
		 */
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
		 * Shallow copy via Object.clone: primitives and String references are duplicated, but
		 * promotionTypes, tagNames and tags remain the same list objects, and the copy keeps the
		 * same enclosing response. The declared CloneNotSupportedException cannot occur, since the
		 * class implements Cloneable.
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
	}
	
	/**
	 * Payload of one search page; also an inner class, so it holds a reference to its enclosing
	 * response, and its public sellPrice and customizationUrl have no accessors.
	 */
	public class RopRouteSearchData implements Serializable{
		private static final long serialVersionUID = 6388060871219615213L;

		/** 总共检索数 */
		private int totalRouteSearch;
		
		/** Route 列表 */
		private List<RopRouteSearchBean> routeList;
		
		/** 下拉列表 */
		private List<RopGroupbuyQueryConditions> conditionsList;
		
		/** 是否是最后一页 */
		private boolean lastPage;
		
		/** 价格*/
		public String sellPrice;
		
		/** Route 个性化定制链接*/
		public String customizationUrl;
		
		/**
		 * Returns the total as set; it is stored apart from routeList and not computed from that
		 * list's size, so the two can differ.
		 */
		public int getTotalRouteSearch() {
			return totalRouteSearch;
		}

		public void setTotalRouteSearch(int totalRouteSearch) {
			this.totalRouteSearch = totalRouteSearch;
		}

		/**
		 * Returns the stored list, not a copy; null when no list was set, so check before
		 * iterating.
		 */
		public List<RopRouteSearchBean> getRouteList() {
			return routeList;
		}

		public void setRouteList(List<RopRouteSearchBean> routeList) {
			this.routeList = routeList;
		}

		public List<RopGroupbuyQueryConditions> getConditionsList() {
			return conditionsList;
		}

		public void setConditionsList(
				List<RopGroupbuyQueryConditions> conditionsList) {
			this.conditionsList = conditionsList;
		}

		/**
		 * False by default, so a response that never set this value reads as not the last page.
		 */
		public boolean isLastPage() {
			return lastPage;
		}

		public void setLastPage(boolean lastPage) {
			this.lastPage = lastPage;
		}
	

		
	}
	

}
