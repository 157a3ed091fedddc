/*
 * Enumerates traveller certificate types, each with a Chinese display label; the constant name
 * serves as the code, and a static lookup turns a code back into its label.
 */
package com.alsaria.route.common;

public enum CERT_TYPE {

	/**
	 * 客服联系我提供
	 */
	CUSTOMER_SERVICE_ADVICE("客服联系我提供"),

	/**
	 * 儿童无证件
	 */
	ERTONG("儿童无证件"),

	/**
	 * 港澳通行证
	 */
	GANGAO("港澳通行证"),

	/**
	 * 台湾通行证
	 */
	TAIBAO("台湾通行证"),

	/**
	 * 回乡证
	 */
	HUIXIANG("回乡证"),

	/**
	 * 护照
	 */
	HUZHAO("护照"),

	/**
	 * 身份证
	 */
	ID_CARD("身份证"),

	/**
	 * 军官证
	 */
	JUNGUAN("军官证"),

	/**
	 * 其    他
	 */
	OTHER("其    他"),

	/**
	 * 台胞证
	 */
	TAIBAOZHENG("台胞证"),
	
	/**
	 * 外国人永久居留身份证
	 */
	GREEN_CARD("外国人永久居留身份证");

	CERT_TYPE(String cnName) {
		this.cnName = cnName;
	}

	public String getCode() {
		return this.name();
	}

	/**
	 * Exact, case-sensitive match on the constant name; an unknown or null code comes back
	 * unchanged, e.g. "abc" returns "abc".
	 */
	public static String getCnName(String code) {
		for (CERT_TYPE certType : CERT_TYPE.values()) {
			if (certType.getCode().equals(code)) {
				return certType.getCnName();
			}
		}
		return code;
	}

	private String cnName;

	public String getCnName() {
		return cnName;
	}

	@Override
	public String toString() {
		return this.name();
	}
}
