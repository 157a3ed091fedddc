/*
 * Serializable holder of an address, coordinates and a destination name and id.
 */
package com.alsaria.resource.other;

import java.io.Serializable;

public class PositionVo implements Serializable {
	public String address;
	public double longitude;
	public double latitude;
	public String destName;
	public String destId;	//目的地id
}
