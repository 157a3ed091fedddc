/*
 * City choice passed back from the H5 page to the app: ids, names, pinyin forms, sequence, station
 * fields, origin destination id and hot and non-existent flags, all public and unset by the
 * constructor.
 */
package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

/**
 * 与H5交互 的城市选择返回的数据格式
 */
public class WebH52AppCity {
	public String id;
	public String name;
	public String subName; // 原国内城市
	public String type;
	public String pinyin;
	public String shortPinyin;
	public String seq;
	public String station_name;
	public String station_id;
	public String station_code;
	public String fromDestId;
	public boolean isHot;
	public boolean is_non_exist;

	public WebH52AppCity() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
