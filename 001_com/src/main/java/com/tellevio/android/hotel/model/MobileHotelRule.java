/*
 * Holds the rules for booking a stay: arrival and departure dates, a day count, customer type,
 * title, tips, total price, a guarantee description, and lists of BookingRules and GuaranteeRules.
 * OrderFillModel carries one of these. Values go in and out unchanged, so dates and prices stay as
 * text.
 */
package com.tellevio.android.hotel.model;

import java.util.ArrayList;

public class MobileHotelRule {
	
	private String arrivalDate;
	private ArrayList<BookingRules> bookingRules;
	/**
	 * countDays is stored as given, not computed from arrivalDate and departureDate. As an int it
	 * defaults to 0 when unset.
	 */
	private int countDays;
	private String customerType;
	private String departureDate;
	private String guaranteeDescription;
	/**
	 * Both rule lists are held by reference and are null until set.
	 */
	private ArrayList<GuaranteeRules> guaranteeRules;
	private String tips;
	private String title;
	/**
	 * The total price is text, not a sum computed from the other fields.
	 */
	private String totalPrice;
	
	
	public String getArrivalDate() {
		return arrivalDate;
	}
	
	public ArrayList<BookingRules> getBookingRules() {
		return bookingRules;
	}
	public int getCountDays() {
		return countDays;
	}
	public String getCustomerType() {
		return customerType;
	}
	public String getDepartureDate() {
		return departureDate;
	}
	public String getGuaranteeDescription() {
		return guaranteeDescription;
	}
	public ArrayList<GuaranteeRules> getGuaranteeRules() {
		return guaranteeRules;
	}
	public String getTips() {
		return tips;
	}
	public String getTitle() {
		return title;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	
	
	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}
	
	public void setBookingRules(ArrayList<BookingRules> bookingRules) {
		this.bookingRules = bookingRules;
	}
	public void setCountDays(int countDays) {
		this.countDays = countDays;
	}
	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}
	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}
	public void setGuaranteeDescription(String guaranteeDescription) {
		this.guaranteeDescription = guaranteeDescription;
	}
	public void setGuaranteeRules(ArrayList<GuaranteeRules> guaranteeRules) {
		this.guaranteeRules = guaranteeRules;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	
	

}
