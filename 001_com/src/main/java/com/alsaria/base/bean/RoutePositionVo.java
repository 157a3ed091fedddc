/*
 * Map data for a route: main hotel and scenic spot destination names, hotel-to-spot distance text,
 * a flag for showing the position tag, and hotel and spot position lists.
 */
package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

/**
 * 地图VO
 */
public class RoutePositionVo implements Serializable {

	/**
	 * 附近酒店距主景点距离
	 */
	public String hotelAndSpotdistance;
	/**
	 * 主酒店目的地名称
	 */
	public String mainHotelDestName;

	public String mainViewSpotDestName;
	/**
	 * 是否可显示地图position 标签
	 */
	public boolean showPositionFlag = false;

	/**
	 * No setter exists and the constructor leaves both lists null, so callers of the getters must
	 * handle null.
	 */
	private List<PositionVo> hotelPositions;

	private List<PositionVo> viewSpotPositions;

	public RoutePositionVo() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this object.
	 */
	public List<PositionVo> getHotelPositions() {
		return hotelPositions;
	}

	public List<PositionVo> getViewSpotPositions() {
		return viewSpotPositions;
	}

}
