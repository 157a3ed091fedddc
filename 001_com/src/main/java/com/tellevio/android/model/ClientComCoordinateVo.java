/*
 * Holds one map point for a place (id, coordinate system, address, longitude and latitude), plus
 * an enum of known coordinate systems used to match and label coordType.
 */
package com.tellevio.android.model;

import java.io.Serializable;

public class ClientComCoordinateVo implements Serializable {

	private static final long serialVersionUID = 7045801592866960987L;
	private String coordId;	
	private String coordType; //百度地图BAIDU, 谷歌地图GOOGLE
	private String address;	
	private double longitude;
	private double latitude;

	/**
	 * Each constant's code is its name(), and toString returns the same, so getCode() and
	 * toString() both yield "BAIDU" or "GOOGLE".
	 */
	public static enum COORD_TYPE {
		BAIDU("百度地图"),
		GOOGLE("谷歌地图");
		private String cnName;
		COORD_TYPE(String cnName) {
			this.cnName = cnName;
		}
		public String getCode() {
			return this.name();
		}
		public String getCnName() {
			return cnName;
		}
		/**
		 * Reverse lookup from a stored code to its display name. An unknown code comes back
		 * unchanged, and null returns null because no constant's code equals it.
		 */
		public static String getCnName(String code) {
			for(COORD_TYPE e : values()) {
				if(e.getCode().equals(code)) {
					return e.getCnName();
				}
			}
			return code;
		}
		public String toString() {
			return this.name();
		}
	}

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
}
