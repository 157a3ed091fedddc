/*
 * Carries one user's stored credit card and identity document details, all as strings. Setters
 * assign values unchanged and getters return them. Any format checks on card number, expiry or
 * document type must happen outside this object.
 */
package com.tellevio.android.hotel.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through standard Java serialization. All eight
 * fields are Strings, which are serializable themselves.
 */
public class CardInfo implements Serializable {
	private String creditCardCw;//信用卡的安全码
	/**
	 * Stored as free text with no date parsing, so its format is whatever the caller supplies.
	 */
	private String creditCardEffectiveDate;//信用卡的有效期
	private String creditCardHolder;//信用卡持卡人
	private String creditCardNo;//信用卡卡号
	private String identifyCardNo;//身份证号码
	private String identifyCardType;//证件类型
	private String userCreditCardId;//用户的信用卡ID
	private String userId;//用户id
	
	public String getCreditCardCw() {
		return creditCardCw;
	}
	public String getCreditCardEffectiveDate() {
		return creditCardEffectiveDate;
	}
	public String getCreditCardHolder() {
		return creditCardHolder;
	}
	public String getCreditCardNo() {
		return creditCardNo;
	}
	public String getIdentifyCardNo() {
		return identifyCardNo;
	}
	public String getIdentifyCardType() {
		return identifyCardType;
	}
	public String getUserCreditCardId() {
		return userCreditCardId;
	}
	public String getUserId() {
		return userId;
	}
	public void setCreditCardCw(String creditCardCw) {
		this.creditCardCw = creditCardCw;
	}
	public void setCreditCardEffectiveDate(String creditCardEffectiveDate) {
		this.creditCardEffectiveDate = creditCardEffectiveDate;
	}
	public void setCreditCardHolder(String creditCardHolder) {
		this.creditCardHolder = creditCardHolder;
	}
	public void setCreditCardNo(String creditCardNo) {
		this.creditCardNo = creditCardNo;
	}
	public void setIdentifyCardNo(String identifyCardNo) {
		this.identifyCardNo = identifyCardNo;
	}
	public void setIdentifyCardType(String identifyCardType) {
		this.identifyCardType = identifyCardType;
	}
	public void setUserCreditCardId(String userCreditCardId) {
		this.userCreditCardId = userCreditCardId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
