/*
 * Models the reply to an order check: the response carries one RopTicketCheckOrderData, which
 * groups the emergency contact and traveller field settings, flags for traveller input, promotions
 * and discount codes, the default promotion list, auto-login data and sale units.
 * ClientCheckPerson is a set of booleans saying which personal and document fields are shown, plus
 * a travel type and branch name. Both nested types are inner, not static, classes, so each
 * instance holds a hidden reference to an enclosing response and is created through one, as in
 * response.new ClientCheckPerson(); Java serialization of them also writes that enclosing
 * response.
 */
package com.tellevio.android.ticket.model.order;

import com.alsaria.android.foundation.bean.BaseModel;
import com.tellevio.android.model.UserInfo.LoginResultData;

import java.io.Serializable;
import java.util.List;

/**
 * 订单-提交.
 */
public class RopTicketCheckOrderResponse extends BaseModel implements Serializable {

	/**
	 * Package-private and unset until setData runs, so getData returns null for a response whose
	 * payload was never filled.
	 */
	RopTicketCheckOrderData data;

	public RopTicketCheckOrderData getData() {
		return data;
	}

	public void setData(RopTicketCheckOrderData data) {
		this.data = data;
	}

	/**
	 * 订单-提交.
	 */
	public class ClientCheckPerson implements Serializable {

		/**
		 * 姓名是否显示.
		 */
		protected boolean firstNameFlag;

		/**
		 * Protected like the other name and contact flags, unlike the private document flags
		 * below, so subclasses and classes in this package can read it directly.
		 */
		protected boolean lastNameFlag;

		protected boolean fullNameFlag;

		/**
		 * 性别是否显示.
		 */
		protected boolean genderFlag;

		/**
		 * 手机号是否显示.
		 */
		protected boolean mobileFlag;

		protected boolean phoneFlag;

		/**
		 * 传真号是否显示.
		 */
		protected boolean faxFlag;

		/**
		 * 邮箱地址是否显示.
		 */
		protected boolean emailFlag;

		protected boolean nationalityFlag;

		/**
		 * 是否显示证件样式. true:证件 false:护照.
		 */
		private boolean idFlag;

		/**
		 * 护照是否显示.
		 */
		private boolean passportFlag;

		/**
		 * 军官证是否显示.
		 */
		private boolean passFlag;

		/**
		 * 台胞证是否显示.
		 */
		private boolean twPassFlag;

		/**
		 * 香港居民身份证是否显示.
		 */
		private boolean hkResidentFlag;

		/**
		 * 台湾居民身份证是否显示.
		 */
		private boolean twResidentFlag;

		/**
		 * 出生日期是否显示.
		 */
		private boolean birthFlag;

		/**
		 * 出行人多被入住这个字段入住(票类)使用(多被入住:1; 单被入住：0).
		 */
		private String travelType;

		/**
		 * 子产品名称.
		 */
		private String branchName;

		/**
		 * Sets each of the sixteen flags to false, which matches Java's default for boolean
		 * fields; travelType and branchName stay null, so every is-method of a fresh instance
		 * returns false.
		 */
		public ClientCheckPerson() {
			super();
			this.firstNameFlag = false;
			this.lastNameFlag = false;
			this.fullNameFlag = false;
			this.genderFlag = false;
			this.mobileFlag = false;
			this.phoneFlag = false;
			this.faxFlag = false;
			this.emailFlag = false;
			this.nationalityFlag = false;
			this.idFlag = false;
			this.passportFlag = false;
			this.passFlag = false;
			this.twPassFlag = false;
			this.hkResidentFlag = false;
			this.twResidentFlag = false;
			this.birthFlag = false;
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

		/**
		 * Returned as stored; the field note gives "1" or "0", but any other string or null passes
		 * through unchecked.
		 */
		public String getTravelType() {
			return travelType;
		}

		public void setTravelType(String travelType) {
			this.travelType = travelType;
		}

	}

	/**
	 * 订单-提交.
	 */
	public class RopTicketCheckOrderData implements Serializable {

		/**
		 * 紧急联系人信息.
		 */
		private ClientCheckPerson emergencyPerson;

		/**
		 * 出游人信息.
		 */
		private List<ClientCheckPerson> travellers;

		/**
		 * 是否需要出游人信息(true:需要，false:不需要))
		 */
		private boolean needTravellerFlag;

		/**
		 * 是否有优惠类型(true:需要，false:不需要).
		 */
		private boolean hasPromotion;

		/**
		 * 是否存在优惠码(true:需要，false:不需要).
		 */
		private boolean hasDiscountCoupon;

		private boolean ecFlag;

		/**
		 * 默认优惠的数据.
		 */
		private List<ClientPromPromotionVo> promotionVos;

		/**
		 * 自动登录信息.
		 */
		private LoginResultData userRegisterResponse;

		private List<RopTicketInputOrderResponse.SaleUnit> saleUnits;

		/**
		 * Leaves every flag false and every reference, including both lists, null until the
		 * setters run.
		 */
		public RopTicketCheckOrderData() {
			super();
		}

		public ClientCheckPerson getEmergencyPerson() {
			return emergencyPerson;
		}

		public void setEmergencyPerson(ClientCheckPerson emergencyPerson) {
			this.emergencyPerson = emergencyPerson;
		}

		/**
		 * Returns the stored list itself, not a copy, so adding or removing entries changes this
		 * data object; it is null if setTravellers was never called.
		 */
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

		public boolean isHasPromotion() {
			return hasPromotion;
		}

		public void setHasPromotion(boolean hasPromotion) {
			this.hasPromotion = hasPromotion;
		}

		public boolean isHasDiscountCoupon() {
			return hasDiscountCoupon;
		}

		public void setHasDiscountCoupon(boolean hasDiscountCoupon) {
			this.hasDiscountCoupon = hasDiscountCoupon;
		}

		/**
		 * Shares its list the same way as getTravellers: the ClientPromPromotionVo list comes back
		 * by reference and may be null.
		 */
		public List<ClientPromPromotionVo> getPromotionVos() {
			return promotionVos;
		}

		public void setPromotionVos(List<ClientPromPromotionVo> promotionVos) {
			this.promotionVos = promotionVos;
		}

		/**
		 * 返回sale_units.
		 */
		public List<RopTicketInputOrderResponse.SaleUnit> getSaleUnits() {

			// Returns the reference held by the field, which is null until setSaleUnits is called.
			return this.saleUnits;
		}

		/**
		 * 设定sale_units.
		 */
		public void setSaleUnits(List<RopTicketInputOrderResponse.SaleUnit> saleUnits) {

			// Stores the caller's list without copying, so later edits to that list are visible
			// here.
			this.saleUnits = saleUnits;
		}

		public boolean isEcFlag() {
			return ecFlag;
		}

		public void setEcFlag(boolean ecFlag) {
			this.ecFlag = ecFlag;
		}

		/**
		 * Returns the LoginResultData instance as given; null unless setUserRegisterResponse
		 * stored one.
		 */
		public LoginResultData getUserRegisterResponse() {
			return userRegisterResponse;
		}

		public void setUserRegisterResponse(LoginResultData userRegisterResponse) {
			this.userRegisterResponse = userRegisterResponse;
		}
	}

}
