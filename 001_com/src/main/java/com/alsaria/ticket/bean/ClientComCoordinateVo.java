/*
 * Describes one map coordinate point (id, coordinate type, address, longitude and latitude) plus
 * an enum of supported types whose code is the constant name.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;

/**
 * 商品坐标
 */
public class ClientComCoordinateVo implements Serializable {

	private static final long serialVersionUID = 7045801592866960987L;

	/**id*/
	private String coordId;
	/**坐标类型*/
	private String coordType;
	/**地址*/
	private String address;
	/**经度*/
	private double longitude;
	/**纬度*/
	private double latitude;

	public String getCoordId() {
		return coordId;
	}

	public String getCoordType() {
		return coordType;
	}

	public String getAddress() {
		return address;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public static enum COORD_TYPE {
		BAIDU("百度地图"), GOOGLE("谷歌地图");
		
		/**
		 * Scans the constants by code and returns the matching Chinese name; an unknown code such
		 * as "OTHER", or a null, comes back unchanged.
		 */
		public static String getCnName(String code) {
			for(COORD_TYPE eu: COORD_TYPE.values()) {
				if(eu.getCode().equals(code)) {
					return eu.getCnName();
				}
			}
			return code;
		}

		private String cnName;
		
		private COORD_TYPE(String cnName) {
			this.cnName = cnName;
		}
		
		/**
		 * The code is the constant's name, e.g. "BAIDU", which is what coordType is compared
		 * against.
		 */
		public String getCode() {
			return this.name();
		}
		
		public String getCnName() {
			return this.cnName;
		}

		@Override
		public String toString() {
			return this.name();
		}
	}
}
