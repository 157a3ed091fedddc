/*
 * Plain serializable holder for a place's id, names, image and page URLs, location text, pinyin
 * forms and type. All of these are public fields that start as empty strings rather than null.
 */
package com.tellevio.android.travel.bean;

import java.io.Serializable;

public class Place implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id = "";
	public String name = "";
	public String imgUrl = "";
	public String enName = "";
	public String localLang = "";
	public String alias = "";
	public String district = "";
	public String parentName = "";
	public String pinyin = "";
	public String shortPinyin = "";
	public String type = "";
	public String url = "";

}
