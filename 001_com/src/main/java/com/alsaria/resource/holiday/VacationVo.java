/*
 * Holds a date, name and flag as strings, exposed by getters only.
 */
package com.alsaria.resource.holiday;

public class VacationVo {

	private String date;
	private String name;
	private String flag;
	
	public String getDate() {
		return date;
	}
	
	public String getName() {
		return name;
	}

	public String getFlag() {
		return flag;
	}
}
