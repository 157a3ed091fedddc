/*
 * Serializable holder for a card number, holder name, expiry, phone, a has-card flag and three
 * URLs, all stored as given.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class RopOrdBankCard implements Serializable{
	
	public String cardNo;
	public String name;
	public String expiryDate;
	public String telphoneNumber;
	public boolean hasCard;
	public String verifyCodeUrl;
	public String payUrl;
	
	public String noCardPayUrl;

}
