/*
 * Log record for one push message: device id, subscription code, received and clicked flags with
 * their times, and the platform.
 */
package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class PushLogBean {
	public String udid;
	/**
	 * 订阅
	 */
	public String tailCode;

	/**
	 * 接收
	 */
	public String getFlag;

	/**
	 * 接受消息时间
	 */
	public String messageGetTime;

	/**
	 * 点击
	 */
	public String clickFlag;
	/**
	 * 点击消息时间
	 */
	public String messageClickTime;
	

	public String platform;

	public PushLogBean() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		// The device id is read through the application's static context during construction, so
		// every instance carries it without the caller setting it.
		udid = DisplayUtils.getUdid(LvmmBaseApplication.getContext());
		// Platform is a fixed literal, so it never needs to be set by callers.
		platform = "Android";
	}

}
