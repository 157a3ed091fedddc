/*
 * Builds a collection payload of app version, device type and model, collected items, and a
 * timestamp with province and coordinates. The Context constructor fills these from the device and
 * current location. The explicit constructor sets only the four given values.
 */
package com.alsaria.base.bean;

import android.content.Context;

import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CollectorRequest{
	/** 版本 */
	@SuppressWarnings("unused")
	public String av;
	/** 设备类型 */
	@SuppressWarnings("unused")
	public String dt;
	/** 设备型号 */
	private String mm;
	/** 采集项 */
	@SuppressWarnings("unused")
	public List<CollectorItem> ll;
	/** 时间戳 */
	@SuppressWarnings("unused")
	public String ts;
	/** 地址 省份 */
	@SuppressWarnings("unused")
	public String ad ;
	/** 设备经度 */
	@SuppressWarnings("unused")
	public String lo;
	/** 设备纬度 */
	@SuppressWarnings("unused")
	public String la;

	/**
	 * One collected entry: network type, a Long timestamp and a page code. The cm map is left null
	 * by the constructor.
	 */
	public static class CollectorItem {
		public CollectorItem(String networkType, Long timestamp, String pageCode) {
			super();
			this.nt = networkType;
			this.ts = timestamp;
			this.pc = pageCode;
		}
		
		/** 网络类型 */
		public String nt;
		/** 时间戳 */
		public Long ts;
		@SuppressWarnings("unused")
		public String pc;
		@SuppressWarnings("unused")
		public HashMap<String, String> cm;
	}
	
	/**
	 * Leaves ts, ad, lo and la null, since only the Context constructor fills them.
	 */
	public CollectorRequest(String appVersion, String deviceType, String deviceModel, List<CollectorItem> items) {
		super();
		this.av = appVersion;
		this.dt = deviceType;
		this.mm = deviceModel;
		this.ll = items;
	}

	public CollectorRequest(Context context, List<CollectorItem> items) {
		super();
		this.av = EventTracker.getAppVersion(context, false);
		this.dt = DisplayUtils.getDeviceType(context);
		this.mm = DisplayUtils.getDeviceModel(context);
		this.ll = items;
		
		// 初始化地址信息
		LocationInfoModel lim = LocationUtils.getLocationInfo(context);
		// Milliseconds since the epoch, written as a decimal string.
		ts = String.valueOf(new Date().getTime());
		ad = lim.province;
		// The coordinates are turned to text with String.valueOf, e.g. a longitude of 0.0 becomes
		// "0.0".
		lo = String.valueOf(lim.longitude);
		la = String.valueOf(lim.latitude);
	}
}
