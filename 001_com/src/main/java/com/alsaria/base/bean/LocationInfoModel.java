/*
 * Snapshot of a device position fix plus its resolved address parts, kept as serializable public
 * fields.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class LocationInfoModel implements Serializable {
	public static final String LOCATION_IN = "location_in";
	public static final String LOCATION_OUT = "location_out";
	/**
	 * Fixed at 1, so serialized copies stay readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	public float accuracy;
	public String last_city;
	public double latitude;
	public double longitude;
	public String address;
	public String city;
	public String country;
	public String district;
	public String street;
	public String streetNum;
	public float direction;
	public String inOrOut;
	public String province;
	public int satellitesNum;
	public float speed;
}
