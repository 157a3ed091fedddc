/*
 * Holds one traveller or guest record as a Serializable bean. It stores name, certificate, contact
 * and room details, a list of selectable person types and sixteen boolean flags that all start
 * false. Every flag has is/set accessors, and nine of the flags are also public fields. The other
 * fields are plain storage with a getter and setter, except travelId.
 */
package com.alsaria.coupon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, and its list elements (ClientPersonTypeVo) are Serializable too. The whole record
 * can therefore go through Java serialization when the list implementation itself is serializable.
 */
public class ClientCheckPerson implements Serializable{

	/**
	 * 出行人类型列表
	 */
	private List<ClientPersonTypeVo> peopType;
	private boolean occupType;
	
	/**
	 * These nine flags are public and also have accessors. Both paths read and write the same
	 * field, so a value set one way is seen the other way.
	 */
	public boolean firstNameFlag = false;
	public boolean lastNameFlag = false;
	public boolean fullNameFlag = false;
	public boolean genderFlag = false;
	public boolean mobileFlag = false;
	public boolean phoneFlag = false;
	public boolean faxFlag = false;
	public boolean emailFlag = false ;
	public boolean nationalityFlag = false ;
	
	/**
	 * These seven flags are private and can be changed only through their setters.
	 */
	private boolean idFlag = false;
	private boolean passportFlag = false ;
	private boolean passFlag = false ;
	private boolean twPassFlag = false ;
	private boolean hkResidentFlag = false ;
	private boolean twResidentFlag = false ;
	private boolean birthFlag = false ;

	/**
	 * 入住人名字
	 */
	private String receiverName;
	private String firstName;
	private String lastName;
	/**
	 * 入住人证件号
	 */
	private String certNo;
	/**
	 * Public, with no getter or setter, unlike the fields around it, so code must read and write
	 * it directly.
	 */
	public String travelId;
	/**
	 * 入住人证件类型
	 */
	private String certType;
	/**
	 * 出行人身份类型
	 */
	private String peopleType;
	/**
	 * 联系人电话号码
	 */
	private String mobileNumber;
	/**
	 * 入住人出生日期
	 */
	private String birthday;
	/**
	 * 入住人性别
	 */
	private String receiverGender;
	/**
	 * 联系人email
	 */
	private String email;
	private String branchName ;
	private String travelType;
	/**
	 * 入住人所在的房间号
	 */
	private int roomNo ;
	/**
	 * 订单人员Id
	 */
	private int ordPersonId ;

	/**
	 * No-argument constructor that leaves every field at its default: null references, false
	 * flags, and zero for roomNo and ordPersonId.
	 */
	public ClientCheckPerson(){

	}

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
	 * roomNo and ordPersonId are ints, so an unset value reads as 0, not null, and callers cannot
	 * tell 0 apart from unset.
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

	public boolean isOccupType() {
		return occupType;
	}

	/**
	 * Returns the stored list reference, which is null until setPeopType is called.
	 */
	public List<ClientPersonTypeVo> getPeopType() {
		return peopType;
	}

	public void setOccupType(boolean occupType) {
		this.occupType = occupType;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getPeopType.
	 */
	public void setPeopType(List<ClientPersonTypeVo> peopType) {
		this.peopType = peopType;
	}

}
