package com.alsaria.hotel;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain holder for one map marker. Every field stays null or 0 until its setter is called, and
 * nothing here checks the values.
 */
public class MarkerPoint {

	private String hotelURL;
	private String smallImage;
	private String productId;
	private String productDestId;
	/**
	 * The Baidu and Google coordinates are stored exactly as given. Nothing here converts one into
	 * the other, so callers must fill each one separately.
	 */
	private LatLng baiduLatLng;
	private LatLng googleLatLng;
	private String msg;
	private String routeDataFrom;
	private int itemPosition;

	public LatLng getGoogleLatLng() {
		return googleLatLng;
	}

	public void setGoogleLatLng(LatLng latLng) {
		this.googleLatLng = latLng;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	public String getRouteDataFrom() {
		return routeDataFrom;
	}

	public void setRouteDataFrom(String routeDataFrom) {
		this.routeDataFrom = routeDataFrom;
	}

	public String getProductDestId() {
		return productDestId;
	}

	public void setProductDestId(String productDestId) {
		this.productDestId = productDestId;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getHotelURL() {
		return hotelURL;
	}

	public void setHotelURL(String url) {
		this.hotelURL = url;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public LatLng getBaiduLatLng() {
		return baiduLatLng;
	}

	public void setBaiduLatLng(LatLng line) {
		this.baiduLatLng = line;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
