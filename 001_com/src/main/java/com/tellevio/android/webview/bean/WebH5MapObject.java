/*
 * Place name and address with two coordinate pairs, each holding latitude and longitude.
 */
package com.tellevio.android.webview.bean;

public class WebH5MapObject {
	public String placeName;
	public String address;
	public LatLong baiduCoordinate;
	public LatLong googleCoordinate;
	
	public class LatLong{
		public double latitude;
		public double longitude;
	}
}
