/*
 * Data holder for one ticket product in search results, mostly raw strings with plain getters,
 * plus two helpers that join location and star level into one display line, with getAddressAndStar
 * building on getProvinceAndCity.
 */
package com.alsaria.search.bean;

import android.text.TextUtils;

public class TicketSearchBean {

	public String subjectId;

	public String subjectName;

	public String cmsActTheme;

	public String activityName;

	public String label;

	public String productId;

	public String productName;

	public boolean forPhone;

	public String logoUrl;

	public String provinceName;

	public String cityName;

	public boolean todayOrderableFlag;

	public boolean recommendFlag;

	/**
	 * Boxed Boolean, like videoFlag, so it stays null until set, unlike the primitive flags that
	 * default to false.
	 */
	public Boolean otherRecommend;

	public Boolean videoFlag;

	public boolean hasBuyPresent;

	public boolean preferentialFlag;

	public String cashBack;

	public String marketPrice;

	public String sellPrice;

	public String starLevel;

	public String productGrade;

	public String commentNum;

	public String applauseRate;

	public String baiduLatitude;

	public String baiduLongitude;

	public String googleLatitude;

	public String googleLongitude;

	public String destId;

	public String price;

	public String distance;

	public String virtualSaleQuantity;

	/**
	 * Kept as parsed; getTagNames hands back this same array object.
	 */
	public String[] tagNames;

	public String[] cmsSubjectNames;

	public String h5Url;

	public String imageUrl;

	public String showTour;

	public String recommendLabel;

	public String ticketProductType;
	
	public String brandTicketName;
	
	public String brandStoreId;
	
	public String commentScore;

	public String address;

	public String slogan;

	public String sort;

	public String getProductId() {
		return productId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getProductName() {
		return productName;
	}

	public boolean isPreferentialFlag() {
		return preferentialFlag;
	}

	public boolean isHasBuyPresent() {
		return hasBuyPresent;
	}

	public String getTicketProductType() {
		return ticketProductType;
	}

	public String getCashBack() {
		return cashBack;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getApplauseRate() {
		return applauseRate;
	}

	public String getDistance() {
		return distance;
	}

	public String getVirtualSaleQuantity() {
		return virtualSaleQuantity;
	}

	public String[] getTagNames() {
		return tagNames;
	}

	public boolean isForPhone() {
		return forPhone;
	}

	public boolean isRecommendFlag() {
		return recommendFlag;
	}

	public boolean isTodayOrderableFlag() {
		return todayOrderableFlag;
	}
	/**
	 * Joins the city and province text with starLevel, adding ", " only when both parts are
	 * present; for cityName "A", provinceName "B" and starLevel "5" the result is "A B, 5", and
	 * with all three null or empty it returns an empty string.
	 */
	public String getAddressAndStar() {
		StringBuffer buffer =  new StringBuffer();
		String province = getProvinceAndCity();
		if(!TextUtils.isEmpty(province)){
			buffer.append(province);
		}
		if(!TextUtils.isEmpty(starLevel)){
			if(buffer.length() > 0){
				buffer.append(", ");
				buffer.append(starLevel);
			}else{
				buffer.append(starLevel);
			}
		}
		return buffer.toString();
	}

	/**
	 * Puts cityName first and provinceName after a single space; either part is dropped when null
	 * or empty, so a province alone gives just that province.
	 */
	private String getProvinceAndCity() {
		StringBuffer buffer =  new StringBuffer();
		if(!TextUtils.isEmpty(cityName)){
			buffer.append(cityName);
		}
		if(!TextUtils.isEmpty(provinceName)){
			if(buffer.length() > 0){
				buffer.append(" ");
				buffer.append(provinceName);
			}else{
				buffer.append(provinceName);
			}
		}
		return buffer.toString();
	}

}
