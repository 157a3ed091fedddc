/*
 * Groups item lists by category (other activity, scenic, hotel, meal, vehicle) in one serializable
 * bean that has getters but no setters.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class GeneralGroupMapVo implements Serializable{
	/**
	 * Nothing in this class assigns these private fields, so they stay null unless reflection
	 * fills them, for example a deserializer that matches the upper-case field names.
	 */
	private List<GeneralGroupMapItemVo> OTHER_ACTIVITY;
	private List<GeneralGroupMapItemVo> SCENIC;
	private List<GeneralGroupMapItemVo> HOTEL;
	private List<GeneralGroupMapItemVo> MEAL;
	private List<GeneralGroupMapItemVo> VEHICLE;
	
	public GeneralGroupMapVo() {
		// 引用ClassVerifier，使其随本类加载
		if (ClassVerifier.PREVENT_VERIFY) {}
	}
	
	public List<GeneralGroupMapItemVo> getHOTEL() {
		return HOTEL;
	}
	public List<GeneralGroupMapItemVo> getSCENIC() {
		return SCENIC;
	}
	public List<GeneralGroupMapItemVo> getOTHER_ACTIVITY() {
		return OTHER_ACTIVITY;
	}
	
	
	public List<GeneralGroupMapItemVo> getVEHICLE() {
		return VEHICLE;
	}
	public List<GeneralGroupMapItemVo> getMEAL() {
		return MEAL;
	}

}
