/*
 * Serializable place with an address, destination id and name, and double coordinates that default
 * to 0.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class PositionVo implements Serializable {
	public String address;
	public String destId;
	public String destName;
	
	public double latitude;
	public double longitude;
}
