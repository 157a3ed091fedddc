/*
 * Data for one ticket product in a search list, with getters and setters used by the list row
 * view. Several accessors do not map one-to-one onto a field. setMiddleImage writes imageUrl,
 * getMiddleImage and getJuli fall back to a second field, and setId writes productId.
 * getAddressAndStar builds a single display line from city, province and star level. The nested
 * TICKET_PRODUCT_TYPE enum tests whether a type string names a special-sale kind.
 */
package com.alsaria.android.nearby.ticket;

import android.text.TextUtils;

import com.alsaria.android.foundation.utils.StringUtils;

public class RopTicketSearchBean {
	private String productId;
	private String productName = "";
	private String address = "";
	private String imageUrl;
	/**
	 * Baidu and Google coordinate pairs are stored independently and both default to 0 until set.
	 */
	private double baiduLongitude = 0; // 经度
	private double baiduLatitude = 0; // 纬度
	private double googleLongitude = 0; // 经度
	private double googleLatitude = 0; // 纬度
	private String starLevel; // 星级

	private String orderNotice;
	private String stage = "";
	private String sellPrice;
	private String marketPrice;
	private String cmtStarts;
	private String cmtNum;
	private String promotionTypes;
	private String subjectId;
	private String subject;
	private String middleImage;
	private boolean todayOrderableFlag;//今日预订
	private String freenessNum;

	private String juli; // 距离
	private String applauseRate;
	private String cashBack; // 返利
	private String featureId;
	private String featureDesc;
	private String importantTips;
	private String maxCashRefund;
	private String scenicOpenTime;

	/**
	 * Optional link to a travelling-abroad list item that this ticket was built from or shown
	 * with.
	 */
	private TravelingAbroadBean.DatasBean datasBean;

	public double getGoogleLongitude() {
		return googleLongitude;
	}
	public void setGoogleLongitude(double googleLongitude) {
		this.googleLongitude = googleLongitude;
	}
	public double getGoogleLatitude() {
		return googleLatitude;
	}
	public void setGoogleLatitude(double googleLatitude) {
		this.googleLatitude = googleLatitude;
	}
	/**
	 * Read by the row view to choose a grey or white background.
	 */
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * @return the productId
	 */
	public String getId() {
		return productId;
	}
	/**
	 * @param productId the productId to set
	 */
	public void setId(String productId) {
		this.productId = productId;
	}
	/**
	 * @return the productName
	 */
	public String getProductName() {
		return productName;
	}
	/**
	 * @param productName the productName to set
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public double getBaiduLongitude() {
		return baiduLongitude;
	}
	public void setBaiduLongitude(double baiduLongitude) {
		this.baiduLongitude = baiduLongitude;
	}
	/**
	 * @return the latitude
	 */
	public double getBaiduLatitude() {
		return baiduLatitude;
	}
	/**
	 * @param baiduLatitude the latitude to set
	 */
	public void setBaiduLatitude(double baiduLatitude) {
		this.baiduLatitude = baiduLatitude;
	}
	/**
	 * @return the stage
	 */
	public String getStage() {
		return stage;
	}
	/**
	 * @param stage the stage to set
	 */
	public void setStage(String stage) {
		this.stage = stage;
	}


	public String getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public String getMiddleImage() {
		// A null or empty middleImage falls back to imageUrl. With middleImage "" and imageUrl
		// "a.jpg", the result is "a.jpg".
		return TextUtils.isEmpty(middleImage) ? imageUrl : middleImage;
	}
	/**
	 * Stores into imageUrl, not middleImage, so the value is returned only while middleImage is
	 * empty.
	 */
	public void setMiddleImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public boolean isOrderTodayAble() {
		return todayOrderableFlag;
	}
	public void setOrderTodayAble(boolean todayOrderableFlag) {
		this.todayOrderableFlag = todayOrderableFlag;
	}


	public String getFreenessNum() {
		return freenessNum;
	}
	public void setFreenessNum(String freenessNum) {
		this.freenessNum = freenessNum;
	}
	public String getJuli() {
		// This returns juli when non-empty, otherwise distance.
		return StringUtils.isEmpty(juli) ? distance : juli;
	}
	public void setJuli(String juli) {
		this.juli = juli;
	}
	public String getCommentGood() {
		return applauseRate;
	}
	public void setCommentGood(String applauseRate) {
		this.applauseRate = applauseRate;
	}
	/**
	 * starLevel is also appended by getAddressAndStar after the city and province.
	 */
	public String getStar() {
		return starLevel;
	}
	public void setStar(String starLevel) {
		this.starLevel = starLevel;
	}
	public String[] getTagNames() {
		return tagNames;
	}
	public void setTagNames(String[] tagNames) {
		this.tagNames = tagNames;
	}
	public String getCashBack() {
		return cashBack;
	}
	public void setCashBack(String cashBack) {
		this.cashBack = cashBack;
	}
	/**
	 * Backed by preferentialFlag. It is one of the conditions that show the row's promotion
	 * marker.
	 */
	public boolean isPromotionFlag() {
		return preferentialFlag;
	}
	public void setPromotionFlag(boolean preferentialFlag) {
		this.preferentialFlag = preferentialFlag;
	}
	public boolean isRecommend() {
		return recommendFlag;
	}
	public void setRecommend(boolean recommendFlag) {
		this.recommendFlag = recommendFlag;
	}
	/**
	 * No setter exists here, so forPhone keeps its default false unless it is assigned another
	 * way.
	 */
	public boolean isForPhone() {
		return forPhone;
	}
	private String trafficInfo;
	private boolean hasBusinessCoupon = false;//是否有代金券

	private boolean preferentialFlag; // 优
	private boolean recommendFlag; // 荐
	/**
	 * Used only as getJuli's fallback when juli is empty, and it has no accessor of its own.
	 */
	private String distance; // 距离
	private String type;
	private boolean forPhone; // 手机专享
	private String ticketProductType;
	private String url;
	private String provinceName;//省份名称
	private boolean selected;

	public String categoryId;
	public String specialSaleFlag; // 特卖标志
	public String subTitle;
	public String categoryName;

	public String showTour;
	public String photoUrl;
	public String mainDestId;
	public String tagId;

	private String recommendReason = "";//小编点评

	/**
	 * Special-sale product kinds. Each constant also carries a display label.
	 */
	public static enum TICKET_PRODUCT_TYPE {
		TUANGOU("团购"), SECKILL("秒杀");

		private String desc;

		private TICKET_PRODUCT_TYPE(String desc) {
			this.desc = desc;
		}

		/**
		 * Compares constant names, not labels: "TUANGOU" or "SECKILL" give true, while the label
		 * "团购" and null give false.
		 */
		public static boolean isSpecialSale(String typeString) {
			return TUANGOU.name().equals(typeString) || SECKILL.name().equals(typeString);
		}
	}

	public String getTicketProductType() {
		return ticketProductType;
	}
	public void setTicketProductType(String ticketProductType) {
		this.ticketProductType = ticketProductType;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	private String cityName;//城市名称

	/**
	 * Puts the city first and the province after a single space, and omits whichever is empty.
	 * Example: city "A", province "B" gives "A B". Only province "B" gives "B". Both empty gives
	 * "".
	 */
	private String getProvinceAndCity(){
		StringBuffer sb=new StringBuffer();
		if(!TextUtils.isEmpty(cityName))
			sb.append(cityName);
		if(!TextUtils.isEmpty(provinceName)){
			if(sb.length()>0){
				sb.append(" ");
				sb.append(provinceName);
			}else{
				sb.append(provinceName);
			}
		}
		return sb.toString();
	}

	/**
	 * Appends starLevel after two spaces when there is a location. Example: "A B" with star "5"
	 * gives "A B  5". With no location it gives "5".
	 */
	public String getAddressAndStar() {

		StringBuffer sb = new StringBuffer();
		String addtessTemp=getProvinceAndCity();
		if(!TextUtils.isEmpty(addtessTemp))
		   sb.append(addtessTemp);

		if (!TextUtils.isEmpty(starLevel)) {
			if (sb.length() > 0) {
				sb.append("  ");
				sb.append(starLevel);
			}else
				sb.append(starLevel);
		}
		return sb.toString();
	}

	/**
	 * Kept as a string. The row view hides it when it is empty or exactly "0".
	 */
	private String virtualSaleQuantity;//已订
	public String getVirtualSaleQuantity() {
		return virtualSaleQuantity;
	}
	public void setVirtualSaleQuantity(String virtualSaleQuantity) {
		this.virtualSaleQuantity = virtualSaleQuantity;
	}

	/**
	 * The row view shows only the first entry of this array.
	 */
	private String[] tagNames;
	private boolean hasFreeInsurance;//赠送保险
	private boolean hasActivity;//赠送活动
	private boolean hasBuyPresent;
	public boolean isHasBuyPresent() {
		return hasBuyPresent;
	}
	public void setHasBuyPresent(boolean hasBuyPresent) {
		this.hasBuyPresent = hasBuyPresent;
	}

	public TravelingAbroadBean.DatasBean getDatasBean() {
		return datasBean;
	}

	public void setDatasBean(TravelingAbroadBean.DatasBean datasBean) {
		this.datasBean = datasBean;
	}

	/**
	 * Plain accessor for the comment star value, which the row view does not read.
	 */
	public String getCmtStarts() {
		return cmtStarts;
	}

	public void setCmtStarts(String cmtStarts) {
		this.cmtStarts = cmtStarts;
	}
}
