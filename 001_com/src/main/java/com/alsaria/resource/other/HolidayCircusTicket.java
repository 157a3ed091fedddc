/*
 * Carries an activity id with its start and end times as public string fields. No format is
 * enforced, and all three are null until assigned.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * 活动开始时间和结束时间
 */
public class HolidayCircusTicket implements Serializable {
	/**
	 * 活动id
	 */
	public String circusActId;
	/**
	 * 开始时间
	 */
	public String circusActStartTime;
	/**
	 * 结束时间
	 */
	public String circusActEndTime;

	public HolidayCircusTicket() {
		// 引用ClassVerifier，使其随本类加载
		if (ClassVerifier.PREVENT_VERIFY) {}
	}

}
