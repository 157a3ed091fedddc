/*
 * Holds hotel and scenic spot positions with their distance text, destination names and a show
 * flag. Only the two position lists are private, and their getters return the stored lists
 * themselves.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 跟团游酒店景点距离
 */
public class RoutePositionVo implements Serializable {

	/**
	 * 酒店位置
	 */
	private List<PositionVo> hotelPositions;
	
	/**
	 * 酒店和景点距离
	 */
	public String hotelAndSpotdistance;
	
	/**
	 * 离主酒店最近的景点中文名称
	 */
	public String mainViewSpotDestName;
	
	/**
	 * 景点经纬度
	 */
	private List<PositionVo> viewSpotPositions;
	
	/**
	 * 显示当前页面的酒店目的地名称
	 */
	public String mainHotelDestName;
	
	/**
	 * 是否显示位置
	 */
	public boolean showPositionFlag = false;
	
	/**
	 * 酒店位置
	 */
	public List<PositionVo> getHotelPositions() {
		return hotelPositions;
	}

	/**
	 * 景点经纬度
	 */
	public List<PositionVo> getViewSpotPositions() {
		return viewSpotPositions;
	}
}
