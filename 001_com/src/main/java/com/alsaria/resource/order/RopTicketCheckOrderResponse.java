/*
 * Holds the reply of an order check as plain serializable data with no logic. The outer object
 * wraps one payload, and that payload reports whether the check passed, error messages,
 * traveller-related flags, a list of ClientCheckPerson records, a login result, a prompt and a
 * list of RelationLocalProductVo entries. Outside this package the nested records are reached only
 * through getData(), so a null payload blocks every further read. ClientCheckPerson pairs each
 * traveller's entered values with many boolean flags that all start false.
 */
package com.alsaria.resource.order;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.resource.user.UserInfo;

import java.io.Serializable;
import java.util.List;

public class RopTicketCheckOrderResponse extends BaseModel implements Serializable {
	/**
	 * The only state of the wrapper. No constructor sets it, so it is null until setData runs, and
	 * callers must check it before reading successful or travellers.
	 */
	RopTicketCheckOrderData data;

	public RopTicketCheckOrderData getData() {
		return data;
	}

	public void setData(RopTicketCheckOrderData data) {
		this.data = data;
	}

	/**
	 * Static nested, so it is created without an enclosing response instance. Its booleans start
	 * false and its references null until assigned.
	 */
	public static class RopTicketCheckOrderData implements Serializable {
		/** The check (or commit) passed; else errorMessageList says why. */
		public boolean successful;
		/**
		 * Public like successful, so it is read and written directly without accessors. It is null
		 * until assigned, so check it before iterating.
		 */
		public List<String> errorMessageList;
		private boolean needTravellerFlag;
		/**
		 * Has a getter but no setter in this class, so only code with access to the private field,
		 * such as reflection, can change it from false.
		 */
		private boolean ecFlag;
		/**
		 * Traveller records as ClientCheckPerson entries. Each entry carries both the entered
		 * values and boolean flags, so one entry describes a person and which of its fields are
		 * flagged.
		 */
		private List<ClientCheckPerson> travellers;
		/**
		 * Reuses the login result type from UserInfo and is null unless set.
		 */
		private UserInfo.LoginResultData userRegisterResponse;

		public List<ClientCheckPerson> getTravellers() {
			return travellers;
		}

		public void setTravellers(List<ClientCheckPerson> travellers) {
			this.travellers = travellers;
		}

		public boolean isNeedTravellerFlag() {
			return needTravellerFlag;
		}

		public void setNeedTravellerFlag(boolean needTravellerFlag) {
			this.needTravellerFlag = needTravellerFlag;
		}

		public boolean isEcFlag() {
			return ecFlag;
		}

		public UserInfo.LoginResultData getUserRegisterResponse() {
			return userRegisterResponse;
		}

		public void setUserRegisterResponse(UserInfo.LoginResultData userRegisterResponse) {
			this.userRegisterResponse = userRegisterResponse;
		}

		public String getTravellerPrompt() {
			return travellerPrompt;
		}

		/**
		 * Declared after its getter. Like relationLocalList it has no setter here, so it stays
		 * null unless the private field is written some other way.
		 */
		private String travellerPrompt;

		public List<RelationLocalProductVo> getRelationLocalList() {
			return relationLocalList;
		}

		private List<RelationLocalProductVo> relationLocalList;
	}

	/**
	 * Not static, so each instance is tied to an enclosing RopTicketCheckOrderResponse: creating
	 * one needs an outer instance, and Java serialization writes that outer object too, which
	 * works because the outer class is Serializable.
	 */
	public class RelationLocalProductVo implements Serializable{
		public List<PersonItem> getPersonItems() {
			return personItems;
		}

		public void setPersonItems(List<PersonItem> personItems) {
			this.personItems = personItems;
		}

		/**
		 * Per-product person entries, kept separate from the counts below. Nothing here checks
		 * that their size matches adultQuantity plus childQuantity or travellerNum.
		 */
		private List<PersonItem> personItems;

		public int getAdultQuantity() {
			return adultQuantity;
		}

		public void setAdultQuantity(int adultQuantity) {
			this.adultQuantity = adultQuantity;
		}

		public int getChildQuantity() {
			return childQuantity;
		}

		public void setChildQuantity(int childQuantity) {
			this.childQuantity = childQuantity;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}


		public int getTravellerNum() {
			return travellerNum;
		}

		public void setTravellerNum(int travellerNum) {
			this.travellerNum = travellerNum;
		}

		/**
		 * The counts start at 0 and are plain ints with no range checks, so a negative value
		 * passes through unchanged.
		 */
		private int adultQuantity;
		private int childQuantity;
		private String goodsId;
		private String productName;
		private int travellerNum;
	}



	/**
	 * Static nested traveller record. The string fields hold entered values, while the boolean
	 * fields ending in Flag all start false and are read through their is-getters.
	 */
	public static class ClientCheckPerson implements Serializable {
		private String receiverName;

		private String certNo;
		private String certType;
		private String mobileNumber;
		private String receiverGender;
		private String branchName;
		private String birthday;
		/**
		 * A boolean despite its type-like name, read with isOccupType and written with
		 * setOccupType.
		 */
		private boolean occupType;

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
		 * These nine flags are protected, unlike the private ones below, so subclasses and classes
		 * in this package can set them directly. Each starts false.
		 */
		protected boolean firstNameFlag=false;
		protected boolean lastNameFlag=false;
		protected boolean fullNameFlag=false;
		protected boolean genderFlag=false;
		protected boolean mobileFlag=false;
		protected boolean phoneFlag=false;
		protected boolean faxFlag=false;
		protected boolean emailFlag=false;
		protected boolean nationalityFlag=false;
		private boolean idFlag=false;//身份证number
		private boolean passportFlag=false;//护照
		private boolean passFlag=false;//港澳通行证
		private boolean twPassFlag=false;//台湾通行证
		private boolean hkResidentFlag=false;//港澳居住证
		private boolean twResidentFlag=false;//台湾居住证
		private boolean birthFlag=false;//生日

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
		 * 旅游类型
		 */
		private String travelType;

		public int getRoomNo() {
			return roomNo;
		}

		public void setRoomNo(int roomNo) {
			this.roomNo = roomNo;
		}

		/**
		 * roomNo and ordPersonId are ints, so a missing value reads as 0 rather than null.
		 */
		private int roomNo;

		public int getOrdPersonId() {
			return ordPersonId;
		}

		public void setOrdPersonId(int ordPersonId) {
			this.ordPersonId = ordPersonId;
		}

		private int ordPersonId;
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

		public List<ClientPersonTypeVo> getPeopType() {
			return peopType;
		}

		public void setOccupType(boolean occupType) {
			this.occupType = occupType;
		}

		public void setPeopType(List<ClientPersonTypeVo> peopType) {
			this.peopType = peopType;
		}

		private String firstName;
		private String lastName;
		/**
		 * A single string, distinct from peopType below, which is a list of ClientPersonTypeVo.
		 * The similar names have separate accessors, getPeopleType and getPeopType.
		 */
		private String peopleType;
		private String email;

		private List<ClientPersonTypeVo> peopType;
	}

}
