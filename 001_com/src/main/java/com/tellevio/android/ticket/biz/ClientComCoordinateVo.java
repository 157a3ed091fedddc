/*
 * Serializable value object for a coordinate record: its id, the type and id of the object it is
 * linked to, a coordinate type, a search key, an address, and longitude and latitude. The object
 * type, coordinate type, search key and address setters trim surrounding whitespace and keep null
 * as null, while the two ids and the coordinates are stored as given. The nested COORD_TYPE enum
 * maps map-type codes to display names.
 */
package com.tellevio.android.ticket.biz;

import java.io.Serializable;

public class ClientComCoordinateVo implements Serializable {
	/**
	 * A fixed UID keeps serialized instances compatible as long as the class shape stays the same.
	 */
	private static final long serialVersionUID = 7045801592866960987L;

	private String coordId;// ID

	private String objectType;// 可关联的信息类型

	private String objectId;// 可关联的目的地ID

	private String coordType;// 坐标类型

	private String searchKey;// 查询关键字

	private String address;// 地址

	private double longitude;// 经度

	private double latitude;// 纬度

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

	/**
	 * <p>
	 * Title: 定位展示所用的地图类型
	 * <p>
	 * Description: 定位展示所用的地图类型
	 */
	public enum COORD_TYPE {

		/** 百度 */
		BAIDU("百度地图"),
		/** 谷歌 */
		GOOGLE("谷歌地图");

		/**
		 * Display name for the map type; the code itself is the constant's name.
		 */
		private String cnName;

		COORD_TYPE(String cnName){
			this.cnName = cnName;
		}

		/**
		 * 获取返回的枚举的code类型
		 */
		public String getCode() {
			return this.name();
		}

		/**
		 * 获取返回的枚举的中文
		 */
		public String getCnName(){
			return cnName;
		}
	
		/**
		 * Finds the display name for a code by comparing it case-sensitively against each
		 * constant's name. "BAIDU" yields its Chinese name, while an unknown code such as "baidu"
		 * is returned unchanged, and null matches nothing and is returned as null.
		 */
		public static String getCnName(String code){
			String cnName =code;
			for (COORD_TYPE ct : COORD_TYPE.values()) {
				if(ct.getCode().equals(code)){
					cnName=ct.getCnName();
					break;
				}
			}
			return cnName;
		}
	
		@Override
		public String toString(){
			// Returns the code, the same as getCode, not the display name, so string concatenation
			// shows "BAIDU" or "GOOGLE".
			String cnName =this.name();
			return cnName;
		}
	}
}
