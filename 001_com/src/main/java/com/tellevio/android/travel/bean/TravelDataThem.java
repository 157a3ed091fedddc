/*
 * Holds nine public string fields, each starting as an empty string rather than null, so an unset
 * field reads as empty text.
 */
package com.tellevio.android.travel.bean;

public class TravelDataThem {
	public String channel = "";
	public String id = "";
	public String main = "";
	public String object_id = "";
	public String object_type = "";
	public String status = "";
	public String subject_id = "";
	public String subject_name = "";
	public String subject_pinyin = "";
}
