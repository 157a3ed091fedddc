/*
 * Serializable pairing of a facility name with an int image resource.
 */
package com.alsaria.route.ns.bean;

import java.io.Serializable;

public class HotelFacilityImage implements Serializable{
	public String facilityName;
	public int imageResource;
}
