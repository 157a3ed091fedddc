/*
 * Pairs a destination id and name with its coordinates and address.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class PositionVo implements Serializable {
	
	public String destId;
	public double latitude;
	public double longitude;
	public String address;
	public String destName;
}
