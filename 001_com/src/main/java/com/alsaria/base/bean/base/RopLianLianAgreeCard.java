/*
 * Serializable holder for one card: its agreement number, card number and type, bank name and
 * code, and mobile number.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class RopLianLianAgreeCard implements Serializable{
	
	public String agreeNo;
	public String cardNo;
	public String bankName;
	public String cardType;
	public String bankCode;
	public String bindMobile;

}
