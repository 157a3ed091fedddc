/*
 * Holds one traveller's details for an order form: names, people type, certificate type and
 * number, mobile, gender, birthday, email, travel type, room number and a list of person-type
 * options. Boolean flags sit beside the data; each starts false and has its own is/set pair. The
 * flags from firstNameFlag through nationalityFlag are also public fields, so a direct write and a
 * setter call change the same value. The class is Serializable and has no methods beyond
 * accessors.
 */
package com.alsaria.orderpay.model;

import java.io.Serializable;
import java.util.List;

public class ClientCheckPerson implements Serializable {

	/**
	 * This is a primitive int, so an id that was never set reads as 0, not null.
	 */
	private int ordPersonId;
	private String receiverName;
	private String firstName;
	private String lastName;
	/**
	 * This is a single string, kept apart from the peopType list declared below.
	 */
	private String peopleType;
	private String certNo;
	private String mobileNumber;
	private String receiverGender;
	private String birthday;
	private String certType;
	private String email;
	private String travelType;
	/**
	 * Also a primitive int, so it defaults to 0 when never assigned.
	 */
	private int roomNo;
	/**
	 * Serializing this object also serializes this list and its ClientPersonTypeVo entries, so the
	 * list implementation must be serializable too.
	 */
	private List<ClientPersonTypeVo> peopType;
	/**
	 * This field is public and has no accessor, so callers read and write it directly.
	 */
	public String travelId;// 前台使用的游客id
	/**
	 * 客户端专用
	 */
	public boolean firstNameFlag=false;
	public boolean lastNameFlag=false;
	public boolean fullNameFlag=false;
	public boolean genderFlag=false;
	public boolean mobileFlag=false;
	public boolean phoneFlag=false;
	public boolean faxFlag=false;
	public boolean emailFlag=false;
	public boolean nationalityFlag=false;
	/**
	 * From here on the flags are private and can be reached only through their is/set methods.
	 */
	private boolean idFlag=false;
	private boolean passportFlag=false;
	private boolean passFlag=false;
	private boolean twPassFlag=false;
	private boolean hkResidentFlag=false;
	private boolean twResidentFlag=false;
	private boolean birthFlag=false;
	/**
	 * This is a boolean despite its Type suffix, and it is read through isOccupType.
	 */
	private boolean occupType;//(邮轮)

	public boolean isEmailFlag() {
		return emailFlag;
	}

	public void setEmailFlag(boolean emailFlag) {
		this.emailFlag = emailFlag;
	}

	public boolean isFaxFlag() {
		return faxFlag;
	}

	public void setFaxFlag(boolean faxFlag) {
		this.faxFlag = faxFlag;
	}

	public boolean isFirstNameFlag() {
		return firstNameFlag;
	}

	public void setFirstNameFlag(boolean firstNameFlag) {
		this.firstNameFlag = firstNameFlag;
	}

	public boolean isFullNameFlag() {
		return fullNameFlag;
	}

	public void setFullNameFlag(boolean fullNameFlag) {
		this.fullNameFlag = fullNameFlag;
	}

	public boolean isGenderFlag() {
		return genderFlag;
	}

	public void setGenderFlag(boolean genderFlag) {
		this.genderFlag = genderFlag;
	}

	public boolean isIdFlag() {
		return idFlag;
	}

	public void setIdFlag(boolean idFlag) {
		this.idFlag = idFlag;
	}

	public boolean isLastNameFlag() {
		return lastNameFlag;
	}

	public void setLastNameFlag(boolean lastNameFlag) {
		this.lastNameFlag = lastNameFlag;
	}

	public boolean isMobileFlag() {
		return mobileFlag;
	}

	public void setMobileFlag(boolean mobileFlag) {
		this.mobileFlag = mobileFlag;
	}

	public boolean isNationalityFlag() {
		return nationalityFlag;
	}

	public void setNationalityFlag(boolean nationalityFlag) {
		this.nationalityFlag = nationalityFlag;
	}

	public boolean isPassFlag() {
		return passFlag;
	}

	public void setPassFlag(boolean passFlag) {
		this.passFlag = passFlag;
	}

	public boolean isPassportFlag() {
		return passportFlag;
	}

	public void setPassportFlag(boolean passportFlag) {
		this.passportFlag = passportFlag;
	}

	public boolean isPhoneFlag() {
		return phoneFlag;
	}

	public void setPhoneFlag(boolean phoneFlag) {
		this.phoneFlag = phoneFlag;
	}

	public boolean isTwPassFlag() {
		return twPassFlag;
	}

	public void setTwPassFlag(boolean twPassFlag) {
		this.twPassFlag = twPassFlag;
	}

	public boolean isHkResidentFlag() {
		return hkResidentFlag;
	}

	public void setHkResidentFlag(boolean hkResidentFlag) {
		this.hkResidentFlag = hkResidentFlag;
	}


	public boolean isTwResidentFlag() {
		return twResidentFlag;
	}

	public void setTwResidentFlag(boolean twResidentFlag) {
		this.twResidentFlag = twResidentFlag;
	}

	public boolean isBirthFlag() {
		return birthFlag;
	}

	public void setBirthFlag(boolean birthFlag) {
		this.birthFlag = birthFlag;
	}

	public String getTravelType() {
		return travelType;
	}

	public void setTravelType(String travelType) {
		this.travelType = travelType;
	}

	public int getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	public int getOrdPersonId() {
		return ordPersonId;
	}

	public void setOrdPersonId(int ordPersonId) {
		this.ordPersonId = ordPersonId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPeopleType() {
		return peopleType;
	}

	public void setPeopleType(String peopleType) {
		this.peopleType = peopleType;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getReceiverGender() {
		return receiverGender;
	}

	public void setReceiverGender(String receiverGender) {
		this.receiverGender = receiverGender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Declared among the accessors, but it behaves like the other private string fields.
	 */
	private String branchName;

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public boolean isOccupType() {
		return occupType;
	}

	/**
	 * Returns the stored list itself, so any change made through the returned list alters this
	 * object's state.
	 */
	public List<ClientPersonTypeVo> getPeopType() {
		return peopType;
	}

	public void setOccupType(boolean occupType) {
		this.occupType = occupType;
	}

	/**
	 * Keeps the caller's list reference as is, so later edits to that list show up here; null is
	 * accepted.
	 */
	public void setPeopType(List<ClientPersonTypeVo> peopType) {
		this.peopType = peopType;
	}
}
