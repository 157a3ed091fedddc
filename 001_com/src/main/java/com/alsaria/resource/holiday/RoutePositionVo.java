/*
 * Holds hotel and sight-spot positions for a map, together with main destination names, a map flag
 * and a distance text.
 */
package com.alsaria.resource.holiday;

import com.alsaria.resource.other.PositionVo;

import java.io.Serializable;
import java.util.List;

public class RoutePositionVo implements Serializable {

	/**
	 * 上拉列表主要酒店目的地名称
	 */
	public String mainHotelDestName;
	/**
	 * 上拉列表主要景点目的地名称
	 */
	public String mainViewSpotDestName;
	
	/**
	 * The two position lists have getters but no setters, so they stay null unless filled by
	 * something other than this class's methods.
	 */
	private List<PositionVo> hotelPositions;
	private List<PositionVo> viewSpotPositions;


	public List<PositionVo> getHotelPositions() {
		return hotelPositions;
	}
	public List<PositionVo> getViewSpotPositions() {
		return viewSpotPositions;
	}
	
	/**
	 * 打开地图标记
	 */
	public boolean showPositionFlag = false;
	/**
	 * 景点和酒店的距离
	 */
	public String hotelAndSpotdistance;
}
