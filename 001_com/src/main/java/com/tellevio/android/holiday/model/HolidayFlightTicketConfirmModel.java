/*
 * Plain result holder for a ticket confirmation: a boolean data value plus code, message, version
 * and error text, all as public fields.
 */
package com.tellevio.android.holiday.model;

public class HolidayFlightTicketConfirmModel {

	public boolean data;
	public String code;
	public String message;
	public String version;
	public String errorMessage;
}
