/*
 * Response wrapper with a numeric code, a TravelData payload, messages and a last-page flag.
 */
package com.tellevio.android.travel.bean;

public class TravelJson {
	public int code = 0;
	public TravelData data = null;
	public String errorMessage, message;
	public boolean isLastPage = false;
	public String version;
}
