/*
 * Lists the contact field types a booking may ask for. Each has a Chinese label, a card-type key
 * (empty for non-document fields), and its own save2DbModel that writes a value into the matching
 * OrderContactModel setter. getOptionType turns a string into a type, and saveDatabaseValue is a
 * separate switch that stores only the document types.
 */
package com.alsaria.ticket.bean;

import android.text.TextUtils;

import com.tellevio.android.model.OrderContactModel;

public enum NeedOptionType {
	ID_CARD("身份证","IdFlag"){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setIdCard(value);
		}
	},MobileType("手机号",""){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setMobile(value);
		}
	},EmailType("邮箱",""){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setEmail(value);
		}
	},FullNameType("姓名",""){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setFullName(value);
		}
	},FirstNameType("名",""){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setFirstName(value);
		}
	},LastNameType("姓",""){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setLastName(value);
		}
	},PeopleType("人群",""){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setPeopleType(value);
		}
	},HUZHAO("护照","PassportFlag"){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setPassportCard(value);
		}
	},GANGAO("港澳通行证","PassFlag"){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setPassCard(value);
		}
	},TAIBAO("台湾通行证","TwPassFlag"){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setTwPassCard(value);
		}
	},
	TAIBAOZHENG("台胞证","twResidentFlag"){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setTw_Resident_Card(value);
		}
	},
	HUIXIANG("回乡证","hkResidentFlag"){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setHk_Resident_Card(value);
		}
	},
	GREEN_CARD("外国人永久居留身份证","GREEN_CARD"){
		public void save2DbModel(OrderContactModel contactModel, String value) {
			contactModel.setGreenCard(value);
		}
	},
	/**
	 * Its save2DbModel does nothing, so values of unrecognised types are dropped.
	 */
	UNKOWN("未知",""){
		public void save2DbModel(OrderContactModel contactModel, String value) {
		}
	};
	private String value;
	private String cardType;
	
	NeedOptionType(String value,String cardType){
		this.value = value;
		this.cardType = cardType;
	}
	public String getValue() {
		return value;
	}
	/**
	 * Every constant must override this, so a new constant without a body fails to compile.
	 */
	public abstract void save2DbModel(OrderContactModel contactModel,String value);
	/**
	 * Tests each type's name, then its label, in the order written, and returns the first match.
	 * The test is case-sensitive: "HUZHAO" or "护照" gives HUZHAO, while null or any unmatched
	 * string gives UNKOWN.
	 */
	public static NeedOptionType getOptionType(String type){
		if(ID_CARD.name().equals(type)||ID_CARD.getValue().equals(type))
			return ID_CARD;
		if(MobileType.name().equals(type)||MobileType.getValue().equals(type))
			return MobileType;
		if(EmailType.name().equals(type)||EmailType.getValue().equals(type))
			return EmailType;
		if(FullNameType.name().equals(type)||FullNameType.getValue().equals(type))
			return FullNameType;
		if(FirstNameType.name().equals(type)||FirstNameType.getValue().equals(type))
			return FirstNameType;
		if(LastNameType.name().equals(type)||LastNameType.getValue().equals(type))
			return LastNameType;
		if(PeopleType.name().equals(type)||PeopleType.getValue().equals(type))
			return PeopleType;
		
		if(HUZHAO.name().equals(type)||HUZHAO.getValue().equals(type))
			return HUZHAO;
		if(GANGAO.name().equals(type)||GANGAO.getValue().equals(type))
			return GANGAO;
		if(TAIBAO.name().equals(type)||TAIBAO.getValue().equals(type))
			return TAIBAO;
		if(TAIBAOZHENG.name().equals(type)||TAIBAOZHENG.getValue().equals(type))
			return TAIBAOZHENG;
		if(HUIXIANG.name().equals(type)||HUIXIANG.getValue().equals(type))
			return HUIXIANG;
		if(GREEN_CARD.name().equals(type)||GREEN_CARD.getValue().equals(type))
			return GREEN_CARD;
		return UNKOWN;
	}
	
	/**
	 * Skips null or empty values. Unlike save2DbModel, it stores only the seven document types;
	 * mobile, email, name, people-type and UNKOWN values reach default and are not saved. A null
	 * type throws NullPointerException at the switch.
	 */
	public static void saveDatabaseValue(NeedOptionType type,OrderContactModel contactModel,String value){
		if(TextUtils.isEmpty(value))
			return;
		switch (type) {
		case ID_CARD:
			contactModel.setIdCard(value);
			break;
		case HUZHAO:
			contactModel.setPassportCard(value);
			break;
		case GANGAO:
			contactModel.setPassCard(value);
			break;
		case TAIBAO:
			contactModel.setTwPassCard(value);
			break;
		case TAIBAOZHENG:
			contactModel.setTw_Resident_Card(value);
			break;
		case HUIXIANG:
			contactModel.setHk_Resident_Card(value);
			break;
		case GREEN_CARD:
			contactModel.setGreenCard(value);
			break;
		default:
			break;
		}
	}
	/**
	 * Returns an empty string for the types that have no card key.
	 */
	public String getCardType() {
		return cardType;
	}
	
}
