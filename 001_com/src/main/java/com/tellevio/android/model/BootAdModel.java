/*
 * Holds a serializable list of boot ads, each carrying image and click addresses, display timing
 * and slot data; the fixed serial version IDs keep saved copies readable.
 */
package com.tellevio.android.model;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/* 开机广告 */

public class BootAdModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = -9102305076273733766L;
	public ArrayList<BootAd> datas;

	public BootAdModel() {
		// intentionally empty; only references ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}
	
	/**
	 * A non-static inner class, so each BootAd is tied to an outer BootAdModel, and serializing
	 * one also serializes that model.
	 */
	public class BootAd implements Serializable{
		private static final long serialVersionUID = 5598521893420619566L;
		// 资源地址
		public String imgUrl;
		public String name;
		// 点击地址
		public String clickUrl;
		// 图片展示时长
		public int timeOut;
		public int displayTimes;
		// 广告位
		public String block;
		public int location;
	}
	
}
