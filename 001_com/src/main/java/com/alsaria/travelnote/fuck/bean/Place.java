/*
 * Serializable place entry with id, several name forms, type, image and page URLs, and district,
 * all defaulting to empty strings.
 */
package com.alsaria.travelnote.fuck.bean;

import java.io.Serializable;

public class Place implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id = "";
	public String name = "";
	public String pinyin = "";
	public String alias = "";
	public String type = "";
	public String shortPinyin = "";
	public String enName = "";
	public String imgUrl = "";
	public String url = "";
	public String district = "";

	

}
