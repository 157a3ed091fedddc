/*
 * Holds one coordinate record that ties an object, by type and id, to a map position, an address
 * and a search key, and nests an enum of coordinate systems. The setters for objectType,
 * coordType, searchKey and address trim surrounding whitespace and keep null as null, while the id
 * setters store values unchanged.
 */
package com.alsaria.storage.model;

import java.io.Serializable;

public class ClientComCoordinateVo implements Serializable {

	/** 
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = 7045801592866960987L;

	private String coordId;

	private String objectType;

	private String objectId;

	private String coordType;

	private String searchKey;

	private String address;

	/**
	 * Longitude and latitude are primitive doubles, so a record whose position was never set
	 * reports 0.0 rather than null.
	 */
	private double longitude;

	private double latitude;

	public String getCoordId() {
		return coordId;
	}

	public void setCoordId(String coordId) {
		this.coordId = coordId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		// Example: " BAIDU " is stored as "BAIDU", and an all-space string becomes empty rather
		// than null.
		this.objectType = objectType == null ? null : objectType.trim();
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getCoordType() {
		return coordType;
	}

	public void setCoordType(String coordType) {
		this.coordType = coordType == null ? null : coordType.trim();
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey == null ? null : searchKey.trim();
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address == null ? null : address.trim();
	}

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

	public static enum COORD_TYPE {
		BAIDU("百度地图"), 
		GOOGLE("谷歌地图");

		private String cnName;

		private COORD_TYPE(String cnName) {
			this.cnName = cnName;
		}

		public String getCode() {
			return this.name();
		}

		public String getCnName() {
			return cnName;
		}

		/**
		 * Looks up a label by exact, case-sensitive constant name: "GOOGLE" yields its label,
		 * while "google", unknown codes and null are returned unchanged.
		 */
		public static String getCnName(String code) {
			COORD_TYPE[] arr = COORD_TYPE.values();
			for (COORD_TYPE o : arr) {
				if (o.getCode().equals(code)) {
					return o.getCnName();
				}
			}
			return code;
		}

		/**
		 * Returns the constant name, the same text as getCode, so the label never appears in
		 * string form.
		 */
		public String toString() {
			return this.name();
		}
	}
}
