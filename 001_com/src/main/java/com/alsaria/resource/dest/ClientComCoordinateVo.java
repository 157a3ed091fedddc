/*
 * Describes one coordinate of a destination: an id, a coordinate-system name, an address, and
 * longitude and latitude as doubles. The private fields have only getters, so only
 * reflection-based code such as deserialization can fill them. The coordType string is matched
 * against the COORD_TYPE codes, as ClientDestVo.getCoordinateVo does.
 */
package com.alsaria.resource.dest;

import java.io.Serializable;

/**
 * 目的地坐标信息
 * 
 */
public class ClientComCoordinateVo implements Serializable {
	
	private static final long serialVersionUID = 7045801592866960987L;


	/**
	 * 坐标类型
	 * 
	 */
	public static enum COORD_TYPE  {
		BAIDU("百度地图"),
		GOOGLE("谷歌地图")
		;
		
		private String cnName;
		
		COORD_TYPE(String cnName){
			this.cnName = cnName;
		}

		public String getCode() {
			return this.name();
		}
		
		public String getCnName(){
			return cnName;
		}
		
		/**
		 * Maps a code to its display name by scanning the constants. The match is exact and
		 * case-sensitive, so "BAIDU" yields its label, while "baidu", an unknown code or null
		 * comes back unchanged.
		 */
		public static String getCnName(String type) {
			for (COORD_TYPE coordType : COORD_TYPE.values()) {
				if (coordType.getCode().equals(type)) {
					return coordType.getCnName();
				}
			}
			return type;
		}

		/**
		 * 获取枚举对应编码
		 * @return 返回枚举编码
		 */
		@Override
		public String toString() {
			return this.name();
		}
	}
	
	/** 坐标信息ID **/
	private String coordId;
	/** 坐标系名称 **/
	private String coordType;
	/** 坐标地址 **/
	private String address;
	/** 经度 **/
	private double longitude;
	/** 纬度 **/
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
}
