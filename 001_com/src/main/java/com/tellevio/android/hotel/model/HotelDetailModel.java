/*
 * Serializable model of one hotel's detail data: name, address, coordinates, rating figures,
 * amenity texts, three sized image lists and the hotel's room products. It is the payload reached
 * through HotelDetailResponse.HotelDetail.getHotel(). Its mobileProductHotels list uses the same
 * MobileProductHotels type that HotelRoomResponse returns for room lists. Every accessor stores or
 * returns its value as given, with no validation or conversion.
 */
package com.tellevio.android.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒店详情
 */
public class HotelDetailModel implements Serializable {
	
	private String address;
	/**
	 * Count and good rate are kept as strings, so no numeric parsing or range checks happen here.
	 */
	private String commentCount;//评价数量
	private String commentGoodRate;//好评率
	private String description;//介绍
	/**
	 * Distance arrives as text and is never computed from latitude and longitude in this class.
	 */
	private String distance;//距离
	private String generalAmenities;//设施
	/**
	 * images is a single String, while largeImages, middleImages and smallImages are lists. Each
	 * is set independently, and nothing here keeps them consistent.
	 */
	private String images;
	private String introEditor;//简介
	private ArrayList<String> largeImages;
	/**
	 * Latitude and longitude are primitive doubles, so an unset coordinate reads as 0.0 rather
	 * than null. That cannot be told apart from a real zero value.
	 */
	private double latitude;//纬度
	private double longitude;//经度
	private ArrayList<String> middleImages;
	/**
	 * Room products for this hotel. The list is held by reference, so a caller that changes the
	 * returned list changes this model's contents.
	 */
	private ArrayList<MobileProductHotels> mobileProductHotels;
	private String name;//酒店名称
	private String park;//停车场
	private String placeId;//酒店id
	private String placeType;//酒店类型
	private String recreationAmenities;//娱乐设施
	private String roomAmenities;
	/**
	 * Starting price kept as text; no currency or number format is enforced.
	 */
	private String sellPrice;//起价
	private ArrayList<String> smallImages;
	private String traffic;//交通
	private String wifi;//WIFi
	
	
	
	public String getAddress() {
		return address;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public String getCommentGoodRate() {
		return commentGoodRate;
	}
	public String getDescription() {
		return description;
	}
	public String getDistance() {
		return distance;
	}
	public String getGeneralAmenities() {
		return generalAmenities;
	}
	public String getImages() {
		return images;
	}
	public String getIntroEditor() {
		return introEditor;
	}
	public ArrayList<String> getLargeImages() {
		return largeImages;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public ArrayList<String> getMiddleImages() {
		return middleImages;
	}
	
	public ArrayList<MobileProductHotels> getMobileProductHotels() {
		return mobileProductHotels;
	}
	public String getName() {
		return name;
	}
	
	public String getPark() {
		return park;
	}
	public String getPlaceId() {
		return placeId;
	}
	
	public String getPlaceType() {
		return placeType;
	}
	public String getRecreationAmenities() {
		return recreationAmenities;
	}
	public String getRoomAmenities() {
		return roomAmenities;
	}
	public String getSellPrice() {
		return sellPrice;
	}
	public ArrayList<String> getSmallImages() {
		return smallImages;
	}
	public String getTraffic() {
		return traffic;
	}
	public String getWifi() {
		return wifi;
	}
	
	
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public void setCommentGoodRate(String commentGoodRate) {
		this.commentGoodRate = commentGoodRate;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setGeneralAmenities(String generalAmenities) {
		this.generalAmenities = generalAmenities;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public void setIntroEditor(String introEditor) {
		this.introEditor = introEditor;
	}
	/**
	 * Stores the caller's list itself, not a copy; the other list setters behave the same way.
	 */
	public void setLargeImages(ArrayList<String> largeImages) {
		this.largeImages = largeImages;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setMiddleImages(ArrayList<String> middleImages) {
		this.middleImages = middleImages;
	}
	
	public void setMobileProductHotels(
			ArrayList<MobileProductHotels> mobileProductHotels) {
		this.mobileProductHotels = mobileProductHotels;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPark(String park) {
		this.park = park;
	}
	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}
	
	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}
	public void setRecreationAmenities(String recreationAmenities) {
		this.recreationAmenities = recreationAmenities;
	}
	public void setRoomAmenities(String roomAmenities) {
		this.roomAmenities = roomAmenities;
	}
	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}
	public void setSmallImages(ArrayList<String> smallImages) {
		this.smallImages = smallImages;
	}
	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
	public void setWifi(String wifi) {
		this.wifi = wifi;
	}
	
	

}
