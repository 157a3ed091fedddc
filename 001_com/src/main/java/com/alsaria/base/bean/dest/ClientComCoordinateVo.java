/*
 * Serializable record of a coordinate for some object: object type and id, coordinate system,
 * search keywords, address, and longitude and latitude as doubles. Every text setter except those
 * for coordId and objectId trims surrounding whitespace and passes null through. The nested
 * COORD_TYPE enum maps a coordinate-system code, which is the constant name, to a Chinese label.
 */
package com.alsaria.base.bean.dest;

import java.io.Serializable;

/**
 * @doc 游客端api公共部分查可用的坐标信息
 */
public class ClientComCoordinateVo implements Serializable {

	private static final long serialVersionUID = 7045801592866960987L;

	private String coordId;
	private String objectType; // 对象类型
	private String objectId; // 对象ID
	private String coordType;// Google坐or百度坐标
	private String searchKey; // 搜索关键字，逗号分隔
	private String address; // 地址
	private double longitude; // 经度
	private double latitude; // 维度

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
		BAIDU("百度地图"),GOOGLE("谷歌地图");
		private String cnName;
		/**
		 * Scans the constants for one whose code equals mark exactly. For example, "BAIDU" yields
		 * its Chinese label, while "baidu" or an unknown code matches nothing and comes back
		 * unchanged, and a null mark returns null.
		 */
		public static String getCnName(String mark){
			for (COORD_TYPE item : COORD_TYPE.values()) {
				if(item.getCode().equals(mark)){
					return item.getCnName();
				}
			}		
			return mark;
		}

		private COORD_TYPE(String cnName){
			this.cnName = cnName;
		}
		
		public String getCode() {

			return this.name();
		}

		public String getCnName() {
			return this.cnName;
		}

		/**
		 * Returns the constant name, the same value as getCode.
		 */
		public String toString() {
			return this.name();
		}
	}
}
