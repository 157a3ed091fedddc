/*
 * Models a paged route search reply: the outer response holds one RopRouteSearchData, which
 * carries the route list, a condition list, a lastPage flag and a price string, and each route is
 * a RopRouteSearchBean of listing fields. Both nested types are inner (non-static) classes, so
 * each instance is tied to an enclosing response and is created as response.new
 * RopRouteSearchData(). Getters return and setters store the same references with no copying or
 * checks, and unset fields stay null, false or 0.
 */
package com.alsaria.base.bean.holiday;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class RopRouteSearchResponse extends BaseModel implements Serializable {
	/**
	 * Fixed stream id for Java serialization; changing it makes previously serialized responses
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3422071819208012227L;
	/**
	 * Null until setData is called; getData creates nothing lazily, so callers must check it
	 * before reading routes.
	 */
	private RopRouteSearchData data;

	/**
	 * Runs the BaseModel constructor first, then prints AntilazyLoad.class only when
	 * ClassVerifier.PREVENT_VERIFY is true; data is left null.
	 */
	public RopRouteSearchResponse() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public RopRouteSearchData getData() {
		return data;
	}

	public void setData(RopRouteSearchData data) {
		this.data = data;
	}

	/**
	 * One page of results; as an inner class it keeps a hidden reference to its enclosing
	 * response, which serialization writes along with it.
	 */
	public class RopRouteSearchData implements Serializable {
		private static final long serialVersionUID = 6388060871219615213L;
		private List<RopRouteSearchBean> routeList;
		/**
		 * Public and without accessors, unlike the other fields of this page; as a String it reads
		 * as null, not 0, when unset.
		 */
		public String sellPrice;
		/**
		 * Defaults to false, so isLastPage reports "not last" for a page where setLastPage was
		 * never called.
		 */
		private boolean lastPage;
		private List<RopGroupbuyQueryConditions> conditionsList;

		/**
		 * Returns the stored list itself, so a caller that adds or removes routes changes this
		 * page; it is null until setRouteList is called.
		 */
		public List<RopRouteSearchBean> getRouteList() {
			return routeList;
		}

		public void setRouteList(List<RopRouteSearchBean> routeList) {
			this.routeList = routeList;
		}

		/**
		 * Same reference behaviour as getRouteList: null until set, and edits through the returned
		 * list show up here.
		 */
		public List<RopGroupbuyQueryConditions> getConditionsList() {
			return conditionsList;
		}

		public void setConditionsList(List<RopGroupbuyQueryConditions> conditionsList) {
			this.conditionsList = conditionsList;
		}

		public boolean isLastPage() {
			return lastPage;
		}

		public void setLastPage(boolean lastPage) {
			this.lastPage = lastPage;
		}

	}

	/**
	 * One route listing; the public clone override below works because Cloneable lets Object.clone
	 * succeed instead of throwing.
	 */
	public class RopRouteSearchBean implements Serializable, Cloneable {
		public boolean showTour = false;//true：展示 false:不展示
		public String firstDestName;
		public String destDistrictName;
		public String firstDistrictName;
		public String distance;
		public String desc;
		/**
		 * CODE:h5 页面链接地址
		 */
		public String cmsH5Url;
		/**
		 * CODE:是否是预售
		 */
		public boolean presellFlag;
		public String mainTitle;
		public String subTitle;

		/**
		 * Serialization id for the bean itself, separate from the ids of the response and the data
		 * page.
		 */
		private static final long serialVersionUID = -3883462709619869238L;
		private String checkInInfo;
		/**
		 * 原标签的名称
		 */
		private List<String> promotionTypes;
		/**
		 * tagNames 标签名称
		 */
		private List<String> tagNames;
		/**
		 * tags 标签集合
		 */
		private List<String> tags;
		/**
		 * 返现 CODE:现在是多少钱
		 */
		private double cashBack;
		/**
		 * CODE参与评论的人
		 */
		private String cmtNum;
		/**
		 * CODE的好评比例
		 */
		private String commentGood;
		/**
		 * 优惠券
		 */
		private String coupon;
		/**
		 * 出发地
		 */
		private String fromDest;
		/**
		 * 原价
		 */
		private String marketPrice;
		/**
		 * 图片
		 */
		private String middleImage;
		/**
		 * 目的地
		 */
		private String toDest;
		/**
		 * 话题
		 */
		private String topic;
		/**
		 * 标签描述
		 */
		private String tagsDescript;
		/**
		 * 标签分组描述
		 */
		private String tagsGroup;
		/**
		 * 多日游玩
		 */
		private String visitDay;
		/**
		 * 路线促销信息标识
		 */
		private boolean promotionFlag;
		/**
		 * 赠送商品标识
		 */
		private boolean hasBuyPresent;
		/**
		 * Public with no getter or setter, while most fields of this bean are private with
		 * accessors; it is false unless assigned directly.
		 */
		public boolean mediaFlag;
		/**
		 * 产品ID
		 */
		private String productId;
		/**
		 * 产品名称
		 */
		private String productName;
		private String productDestId;
		private String productType;
		private boolean recommend;
		/**
		 * 售价
		 */
		private String sellPrice;
		/**
		 * 小的标题图片
		 */
		private String smallImage;
		/**
		 * 产品类别
		 */
		private String routeProductType;
		/**
		 * 出行单数
		 */
		private String outingNum;
		/**
		 * 数据来源
		 */
		private String routeDataFrom;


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
		 * cashBack is a double while marketPrice and sellPrice are Strings; an unset value reads
		 * as 0.0 and nothing rounds it when stored.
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

		/**
		 * This bean's own sellPrice, separate from the public sellPrice of RopRouteSearchData;
		 * setting one never changes the other.
		 */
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
		 * Shallow copy from Object.clone: primitives are duplicated but the lists, strings and
		 * hidden outer reference are shared, so clone.getTags() == original.getTags() is true and
		 * a tag added through one shows in both.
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

		/**
		 * productDestId has no format check and stays null until setProductDestId is called.
		 */
		public String getProductDestId() {
			return productDestId;
		}

		public void setProductDestId(String productDestId) {
			this.productDestId = productDestId;
		}


	}


}
