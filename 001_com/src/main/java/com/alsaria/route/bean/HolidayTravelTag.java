/*
 * Serializable tag with a name, code, link, picture and a list of description lines.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class HolidayTravelTag implements Serializable{

	public String name;
	public String code;
	public String url;
	public String pictureUrl;
	public List<String> desc;
	
}
