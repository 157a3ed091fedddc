/*
 * Holds four public string fields, each starting empty rather than null.
 */
package com.tellevio.android.travel.bean;

public class TravelDataTran {
	public String memo = "";
	public String tips = "";
	public String trans_name = "";
	public String coverImg = "";
}
