package com.tellevio.android.model;

import com.alsaria.base.util.ClassVerifier;

/**
 * All fields are strings and start as null, including the show/hide flag and the begin and end
 * times.
 */
public class BootTrayAdModel {
	/** 地址链接 */
	public String linkUrl;
	/** 资源图片 */
	public String imgUrl;
	/** 广告名字 */
	public String likeName;
	/** 是否隐藏 */	
	public String showHide;
	/** 开始时间 */
	public String beginTime;
	/** 结束时间 */
	public String endTime;

	public BootTrayAdModel() {
		// intentionally empty; only references ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}
	
}
