/*
 * Car rental order details as strings, each starting empty rather than null: pick-up and return
 * times and addresses, contact name, ID type and number, and phone.
 */
package com.alsaria.orderpay.model;

public class RopRentCarOrderInfoBean {
    
	public String carPickUpDateTime = "";
	public String carReturnDateTime = "";
	public String carPickUpAddress = "";
	public String carReturnAddress = "";
	public String carContactName = "";
	public String carIdCardType = "";
	public String carIdCardNo = "";
	public String carContactPhone = ""; 
}
