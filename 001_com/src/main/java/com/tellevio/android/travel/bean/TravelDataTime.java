/*
 * Holds five public string fields, each starting empty rather than null.
 */
package com.tellevio.android.travel.bean;

public class TravelDataTime {
	public String dest_id = "";
	public String end_time = "";
	public String memo = "";
	public String start_time = "";
	public String time_id = "";
}
