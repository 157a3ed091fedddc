/*
 * Promotion data made up of a title, activity and ordering time windows kept as strings,
 * descriptive texts and a list of detail lines.
 */
package com.alsaria.ship.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 促销信息Bean
 * 
 * 
 */
public class PromPromotionVo implements Serializable {
	/**
	 * 编号名称
	 */
	public String title;
	/**
	 * 开始时间
	 */
	public String beginTime;
	/**
	 * 结束时间
	 */
	public String endTime;

	/** 下单开始时间 */
	public String startVistTime;

	/** 下单结束时间 */
	public String endVistTime;

	/**
	 * 有效时间段描述
	 */
	public String activityTimeStr;
	/**
	 * 游玩时间段描述
	 */
	public String travelTimeStr;
	/**
	 * Free-form detail lines for the promotion, kept in list order.
	 */
	public List<String> activityDetails;

}
