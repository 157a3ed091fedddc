/*
 * Holds one city's ids, names, pinyin forms, type and url as public strings, which the constructor
 * sets to empty instead of null.
 */
package com.alsaria.resource.location;

/**
 * 本地城市
 */
public class LocalCityModel {
	public String id;
	public String name;
	public String parentName;
	public String pinyin;
	public String shortPinyin;
	public String type;
	public String url;

	public LocalCityModel() {
		id = "";
		name = "";
		parentName = "";
		pinyin = "";
		shortPinyin = "";
		type = "";
		url = "";
	}
}
