/*
 * Declares five string fields on one line, each initialised to empty.
 */
package com.tellevio.android.travel.bean;

public class TravelDataTip {
	public String dataType = "", text = "", title = "", url = "" , coverImg = "";
}
