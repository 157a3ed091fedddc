/*
 * Four fixed codes whose display text equals the constant name. getCnName(String) maps a code
 * string back to that text.
 */
package com.alsaria.ship.bean;

public enum YOULUNTYPE {
	
	REQUIR("REQUIR"),
	ONE("ONE"),
	MORE_ONE("MORE_ONE"),
	NONE("NONE");
	
	private String cnName;

	private YOULUNTYPE(String cnName) {
		this.cnName=cnName;
	}
	
	public String getCode() {
		return this.name();
	}

	public String getCnName() {
		return cnName;
	}
	
	@Override
	public String toString() {
		return this.name();
	}

	/**
	 * A code that matches no constant, including null, falls through the loop and is returned as
	 * is, so the lookup never throws.
	 */
	public static String getCnName(String code) {
		for (YOULUNTYPE youluntype : values()) {
			if (youluntype.getCode().equals(code)) {
				return youluntype.getCnName();
			}
		}
		return code;
	}
}
