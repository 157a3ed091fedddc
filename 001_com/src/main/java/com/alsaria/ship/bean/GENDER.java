/*
 * Maps gender codes to Chinese display names. Several codes share one name; for example, M and MAN
 * both give 男.
 */
package com.alsaria.ship.bean;

public enum GENDER {

	M("男"), MAN("男"), F("女"), WOMAN("女"),FEMAN("女");
	private String cnName;

	private GENDER(String cnName) {
		this.cnName = cnName;
	}

	public String getCode() {
		return this.name();
	}

	public String getCnName() {
		return cnName;
	}

	/**
	 * Matches the exact, case-sensitive constant name, so "F" gives 女, while an unknown code such
	 * as "m", or null, is returned unchanged.
	 */
	public static String getCnName(String code) {
		GENDER[] values = GENDER.values();
		for (GENDER gender : values) {
			if (gender.getCode().equals(code)) {
				return gender.getCnName();
			}
		}
		return code;
	}

	@Override
	public String toString() {
		return name();
	}
}
