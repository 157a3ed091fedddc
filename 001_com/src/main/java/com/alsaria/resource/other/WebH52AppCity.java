/*
 * City entry used to sync the H5 city list, holding names, ids and pinyin strings plus hot and
 * non-existent flags that default to false.
 */
package com.alsaria.resource.other;

/**
 * 同步H5城市列表
 *
 */
public class WebH52AppCity {
	public String id;			//唯一标识
	public String seq;			//seq
	public String name;          //城市名称
	public String station_id;		//城市ID
	public String type;	// 类型(name,value)
	public String station_name;
	public String subName;      //城市别名
	public String pinyin;
	public String shortPinyin;
	public String station_code;
	public String fromDestId; //关联目的地id

	public boolean isHot;
	public boolean is_non_exist;
}
