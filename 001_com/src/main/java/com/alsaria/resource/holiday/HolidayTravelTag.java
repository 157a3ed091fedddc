package com.alsaria.resource.holiday;

import java.util.List;

/**
 * Not Serializable. desc holds several text lines and may be null.
 */
public class HolidayTravelTag {
	public String code; // 编码
	public String name; // 名称
	public String url; // 跳转链接
	public String pictureUrl; // 图片链接
	public List<String> desc; // 描述文字
}
