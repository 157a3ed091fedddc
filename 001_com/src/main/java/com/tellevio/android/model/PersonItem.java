/*
 * A saved contact or traveller: ids, two name and phone pairs, certificate type and number,
 * gender, birthday and a type marker. Every field is a String with a plain getter and setter and
 * no checks, so formats are whatever the caller or server supplies.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 常用联系人/游玩人：personType 为 CONTACT 时是联系人
 */
public class PersonItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String receiverId;
	/**
	 * receiverName/mobileNumber and personName/personMobile are separate pairs. Setting one pair
	 * leaves the other unchanged, so code that reads one pair cannot expect the other to match.
	 */
	private String receiverName;
	private String mobileNumber;
	/**
	 * certType and certNo are independent fields: changing the type neither clears nor checks the
	 * number.
	 */
	private String certType;
	private String certNo;
	private String gender;
	private String birthday;
	/**
	 * Compared as text. Only the exact value CONTACT marks a contact; null or any other string
	 * does not.
	 */
	private String personType;
	private String personName;
	private String personMobile;

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPersonMobile() {
		return personMobile;
	}

	public void setPersonMobile(String personMobile) {
		this.personMobile = personMobile;
	}
}
