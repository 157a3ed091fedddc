/*
 * Serializable location data for a route: hotel and sight position lists, the main names, their
 * distance as text and a map-entry flag.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;
import java.util.List;

/**
 * 景点和住宿位置信息和距离  
 *
 */
public class RoutePositionVo implements Serializable{

	/**
	 * Both lists have getters but no setters here, and they read as null until filled.
	 */
	private List<PositionVo> hotelPositions; // 住宿列表
	private List<PositionVo> viewSpotPositions; // 景点列表
	public String mainViewSpotDestName;//景点名称
	public String mainHotelDestName;//住宿名称
	public String hotelAndSpotdistance; // 景点和住宿之间的距离
    public boolean showPositionFlag = false;//标示是否显示地图入口
    
    public List<PositionVo> getHotelPositions() {
		return hotelPositions;
	}

	public List<PositionVo> getViewSpotPositions() {
		return viewSpotPositions;
	}  
}
