/*
 * Describes one room offer of a hotel: ids for the hotel, room type and rate plan, plus bed,
 * floor, area, breakfast and broadband details, images, prices and a status flag. Lists of it
 * appear in HotelDetailModel and in HotelRoomResponse.HotelRooms. Every field except imageList and
 * status is a String passed through unchanged.
 */
package com.tellevio.android.hotel.model;

import java.util.ArrayList;

/**
 * 房间信息
 *
 */
public class MobileProductHotels{
	
	/**
	 * A single image string, separate from imageList and icon; nothing here links them.
	 */
	private String absoluteSmallImageUrl;
	private String avgScore;
	private String bedType;
	/**
	 * broadband, broadnetAccess and broadnetFee are three separate strings with no cross-check, so
	 * setting one does not change the others.
	 */
	private String broadband;
	private String broadnetAccess;
	private String broadnetFee;
	private String description;
	private String floor;
	/**
	 * Kept as a String rather than a boolean, so its values are whatever text the source supplies.
	 */
	private String hasBreakfast;
	private String hotelId;//酒店id
	private String hotelRoom;
	private String icon;
	/**
	 * Held by reference and null until setImageList is called.
	 */
	private ArrayList<String> imageList;
	private String ratePlanId;
	private String roomArea;
	private String roomTypeId;
	/**
	 * sellPrice and sellPriceYuan are set independently. No conversion between them happens here,
	 * so a caller must keep them consistent.
	 */
	private String sellPrice;//房间价格
	private String sellPriceYuan;
	/**
	 * As a primitive boolean this reads false until setStatus is called.
	 */
	private boolean status;
	public String getAbsoluteSmallImageUrl() {
		return absoluteSmallImageUrl;
	}
	public String getAvgScore() {
		return avgScore;
	}
	public String getBedType() {
		return bedType;
	}
	public String getBroadband() {
		return broadband;
	}
	public String getBroadnetAccess() {
		return broadnetAccess;
	}
	public String getBroadnetFee() {
		return broadnetFee;
	}
	public String getDescription() {
		return description;
	}
	public String getFloor() {
		return floor;
	}
	
	public String getHasBreakfast() {
		return hasBreakfast;
	}
	public String getHotelId() {
		return hotelId;
	}
	public String getHotelRoom() {
		return hotelRoom;
	}
	public String getIcon() {
		return icon;
	}
	public ArrayList<String> getImageList() {
		return imageList;
	}
	public String getRatePlanId() {
		return ratePlanId;
	}
	public String getRoomArea() {
		return roomArea;
	}
	public String getRoomTypeId() {
		return roomTypeId;
	}
	public String getSellPrice() {
		return sellPrice;
	}
	public String getSellPriceYuan() {
		return sellPriceYuan;
	}
	public boolean isStatus() {
		return status;
	}
	public void setAbsoluteSmallImageUrl(String absoluteSmallImageUrl) {
		this.absoluteSmallImageUrl = absoluteSmallImageUrl;
	}
	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}
	public void setBedType(String bedType) {
		this.bedType = bedType;
	}
	public void setBroadband(String broadband) {
		this.broadband = broadband;
	}
	public void setBroadnetAccess(String broadnetAccess) {
		this.broadnetAccess = broadnetAccess;
	}
	public void setBroadnetFee(String broadnetFee) {
		this.broadnetFee = broadnetFee;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	
	public void setHasBreakfast(String hasBreakfast) {
		this.hasBreakfast = hasBreakfast;
	}
	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
	public void setHotelRoom(String hotelRoom) {
		this.hotelRoom = hotelRoom;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}
	public void setRatePlanId(String ratePlanId) {
		this.ratePlanId = ratePlanId;
	}
	public void setRoomArea(String roomArea) {
		this.roomArea = roomArea;
	}
	public void setRoomTypeId(String roomTypeId) {
		this.roomTypeId = roomTypeId;
	}
	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}
	public void setSellPriceYuan(String sellPriceYuan) {
		this.sellPriceYuan = sellPriceYuan;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	
	

}
