/*
 * Holds one hotel list response. The outer model carries a single Data object, which holds the
 * hotel entries, a list of query conditions, a total count, a customization URL and a paging flag.
 * Each Hotels entry keeps one hotel's display values: price, distance, images and comment figures
 * as strings, position as doubles, and several boolean flags. Both inner classes are non-static,
 * so every Data or Hotels instance is bound to an enclosing HolidayHotelListModel. Data exposes
 * its two lists only through getters, while its count, URL and flag are public fields read
 * directly.
 */
package com.alsaria.search.bean.holiday;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HolidayHotelListModel extends BaseModel implements Serializable {


	/**
	 * No constructor or setter in this class assigns this field, so getData returns null until it
	 * is filled from outside the shown methods.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public class Data implements Serializable {
		/**
		 * Neither list has a setter, and the getters hand out the list itself rather than a copy,
		 * so a caller that adds or removes entries changes this Data.
		 */
		private ArrayList<Hotels> hotelList;
		private ArrayList<RopGroupbuyQueryConditions> conditionsList;
		/**
		 * These three public fields have no accessors and are read and written directly by
		 * callers.
		 */
		public int totalHotelVOSearch;
		public String customizationUrl;
		public boolean hasNext;

		public ArrayList<RopGroupbuyQueryConditions> getConditionsList() {
			return conditionsList;
		}

		public ArrayList<Hotels> getHotelList() {
			return hotelList;
		}
	}

	public class Hotels implements Serializable {
		private String distance;
		public String desc;
		private String hotelId;

		private String sellPrice;
		private String hotelDetailUrl;
		private String images;
		private String cashBack;
		private String name;
		private String address;
		private String supplierType;
		private String placeType;
		private String nearBy;

		/**
		 * Primitive doubles default to 0.0 when never set, so an unset position cannot be told
		 * apart from a real coordinate of 0.0.
		 */
		private double latitude;
		private double longitude;

		/**
		 * Unset flags read as false.
		 */
		private boolean freePark;
		private boolean freeWifi;

		/**
		 * Only setSelected and isSelected touch this flag, so it starts false until a caller sets
		 * it.
		 */
		private boolean selected;
		private boolean atFullFlag;
		public boolean presellFlag;
		private String tagName;
		public String showTour;
		public String commentNum;
		public String goodRating;
		public String commentScore;
		public String commentGood;
		public boolean promotionFlag;
		private List<String> subjectNames;

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCashBack() {
			return cashBack;
		}

		public void setCashBack(String cashBack) {
			this.cashBack = cashBack;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public boolean isFreePark() {
			return freePark;
		}

		public void setFreePark(boolean freePark) {
			this.freePark = freePark;
		}

		public boolean isFreeWifi() {
			return freeWifi;
		}

		public void setFreeWifi(boolean freeWifi) {
			this.freeWifi = freeWifi;
		}

		public String getHotelDetailUrl() {
			return hotelDetailUrl;
		}

		public void setHotelDetailUrl(String hotelDetailUrl) {
			this.hotelDetailUrl = hotelDetailUrl;
		}

		public String getHotelId() {
			return hotelId;
		}

		public void setHotelId(String hotelId) {
			this.hotelId = hotelId;
		}

		public String getImages() {
			return images;
		}

		public void setImages(String images) {
			this.images = images;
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

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPlaceType() {
			return placeType;
		}

		public void setPlaceType(String placeType) {
			this.placeType = placeType;
		}

		public String getSellPrice() {
			return sellPrice;
		}

		public void setSellPrice(String sellPrice) {
			this.sellPrice = sellPrice;
		}

		public String getSupplierType() {
			return supplierType;
		}

		public void setSupplierType(String supplierType) {
			this.supplierType = supplierType;
		}

		public String getNearBy() {
			return nearBy;
		}

		public void setNearBy(String nearBy) {
			this.nearBy = nearBy;
		}

		public boolean isAtFullFlag() {
			return atFullFlag;
		}

		public void setAtFullFlag(boolean atFullFlag) {
			this.atFullFlag = atFullFlag;
		}

		/**
		 * Returned as stored, with no setter, so it is null unless the field was filled elsewhere.
		 */
		public List<String> getSubjectNames() {
			return subjectNames;
		}
	}
}
