/*
 * Holds one booking rule: a description, a type code, a start and an end hour kept as unparsed
 * text, and a room count. Each value goes in and comes out through its accessor pair with no
 * checks.
 */
package com.tellevio.android.hotel.model;

public class BookingRules {
	
	private String description;
	private String endHour;
	/**
	 * As a primitive int this reads 0 until setNumberOfRooms is called.
	 */
	private int numberOfRooms;
	private String startHour;
	private String typeCode;
	
	public String getDescription() {
		return description;
	}
	public String getEndHour() {
		return endHour;
	}
	public int getNumberOfRooms() {
		return numberOfRooms;
	}
	
	public String getStartHour() {
		return startHour;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}
	public void setNumberOfRooms(int numberOfRooms) {
		this.numberOfRooms = numberOfRooms;
	}
	
	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	

}
