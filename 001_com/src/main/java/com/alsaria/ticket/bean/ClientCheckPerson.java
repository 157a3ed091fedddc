/*
 * Carries one contact on an order form: the person's entered values (names, certificate, phone,
 * gender, birthday, email, room index and identity type) plus boolean flags named after form
 * fields, all false until set. The flags up to twResidentFlag are public fields with is/set
 * accessors, so a direct write and an accessor call change the same state. The fields after the
 * special-business marker have no accessors, except occupType. The identity-type list is only
 * stored and returned, by reference.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人表单实体
 */
public class ClientCheckPerson implements Serializable {

	private String branchName;
	private String travelType;


	/**
	 * Public and without accessors, so it is read and written directly; unlike the other value
	 * fields it has no getter or setter.
	 */
	public String travelId ;
	/***联系人索引 */
	private int roomNo;
	/*** 联系人表单ID */
	private int ordPersonId;
	/*** 联系人姓名  */
	private String receiverName;
	/*** 联系人First Name   */
	private String firstName;
	/*** 联系人Last Name   */
	private String lastName;
	/***  联系人类型   */
	private String peopleType;
	/*** 联系人证件号   */
	private String certNo;
	/*** 联系人证件类型   */
	private String certType;
	/*** 联系人联系电话   */
	private String mobileNumber;
	/*** 联系人性别   */
	private String receiverGender;
	/*** 联系人出生日期   */
	private String birthday;
	/*** 联系人邮箱   */
	private String email;
	/*** 身份类型列表 */
	private List<ClientPersonTypeVo> peopType;

	/**
	 * Each flag from here to twResidentFlag is public and also has is/set accessors below; both
	 * routes change the same field, and every one starts false.
	 */
	public boolean firstNameFlag = false;
	public boolean lastNameFlag = false;
	public boolean fullNameFlag = false;
	public boolean genderFlag = false;
	public boolean mobileFlag = false;
	public boolean phoneFlag = false;
	public boolean faxFlag = false;
	public boolean emailFlag = false;
	public boolean nationalityFlag = false;
	public boolean idFlag = false;
	public boolean passportFlag = false;
	public boolean passFlag = false;
	public boolean twPassFlag = false;
	public boolean hkResidentFlag = false;
	public boolean twResidentFlag = false;

	/**
	 * Private unlike the flags above, so callers can reach it only through isBirthFlag and
	 * setBirthFlag.
	 */
	private boolean birthFlag=false;
	
	//---------------------------特殊业务字段-----------------------------
	public boolean occupType;//身份类型
	/**
	 * These four flags and outboundPhoneFlag have no accessors and no initialiser, so they hold
	 * Java's default false until a caller writes them directly.
	 */
	public boolean heightFlag;
	public boolean weightFlag;
	public boolean bustFlag;//胸围
	public boolean shoeSizeFlag;//鞋码
	public boolean outboundPhoneFlag;//紧急联系人

	/**
	 * The accessors from here on only read or write a single field; none of them validates or
	 * converts its value.
	 */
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

	/**
	 * Branch name and travel type are null until set, and their setters store the value unchanged.
	 */
	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getTravelType() {
		return travelType;
	}

	public void setTravelType(String travelType) {
		this.travelType = travelType;
	}

	/**
	 * Returns 0 when never set, since roomNo is a primitive int; the same holds for
	 * getOrdPersonId.
	 */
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

	/**
	 * receiverName is kept apart from firstName and lastName; nothing here derives one from the
	 * others.
	 */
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

	/**
	 * Stores the certificate type as given; nothing here checks it against certNo.
	 */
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
	 * occupType is a public field with accessors, so isOccupType and a direct read return the same
	 * value.
	 */
	public boolean isOccupType() {
		return occupType;
	}

	public List<ClientPersonTypeVo> getPeopType() {
		return peopType;
	}

	public void setOccupType(boolean occupType) {
		this.occupType = occupType;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getPeopType.
	 */
	public void setPeopType(List<ClientPersonTypeVo> peopType) {
		this.peopType = peopType;
	}

}
