/*
 * Describes one place by name, pinyin, type and links; every string starts empty rather than null,
 * so reading a field gives "" until something assigns it.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class Place implements Serializable{

    private static final long serialVersionUID = 1;
	public String alias = "";
	public String district = "";
	public String enName = "";
	public String id = "";
	public String imgUrl = "";
	public String localLang = "";
	public String name = "";
	public String parentName = "";
	public String pinyin = "";
	public String shortPinyin = "";
	public String type = "";
	public String url = "";
}
