/*
 * Hotel detail holder with double coordinates, contact text and pictures. Unlike most beans here
 * it does not implement Serializable.
 */
package com.alsaria.route.bean;

import java.util.List;

public class HotelDetailBean {
	public int type;
	public double longitude;
	public double latitude;
	public String name;
	public String phone;
	public String address;
	public List<String> pics;

	/** 设施服务 */
	public String facility;
	/** 设施资源 */
	public int facilityResId;
	/** 酒店介绍 */
	public String hotelHistory;
	/** 用于描述房型的一些重要内容或者场馆的特色(type,value) */
	public String descType;
	public String descContent;
	/** 更多 */
	public String moreText;
	public String hotelType;
}
