/*
 * Maps gender codes to Chinese display names; several codes share one name, so the lookup is many
 * to one.
 */
package com.alsaria.ticket.bean;

public enum GENDER{
	M("男"),MAN("男"),
	F("女"),WOMAN("女"),
	FEMAN("女");
	private String cnName;
	private GENDER(String name){
		this.cnName=name;
	}
	public String getCode() {
		return name();
	}
	public String getCnName() {
		return cnName;
	}
	
	/**
	 * Matches value against constant names exactly and case-sensitively. For example, "MAN"
	 * returns 男, while "man" or any unknown value is returned unchanged; null is also returned as
	 * null.
	 */
	public static String getCnName(String value) {
		for(GENDER type:GENDER.values()) {
			if(type.getCode().equals(value)) {
				return type.getCnName();
			}
		}		
		return value;
	}
	
	/**
	 * Returns the constant name, the same text as getCode.
	 */
	public String toString(){
		return name();
	}
}
