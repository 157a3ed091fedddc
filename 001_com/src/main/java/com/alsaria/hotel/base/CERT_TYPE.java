/*
 * Enumerates identity document types, each constant carrying a Chinese label; a type's code is
 * simply its constant name, and the static lookup turns a code back into its label.
 */
package com.alsaria.hotel.base;

/**
 * 证件类型
 *
 */
public enum CERT_TYPE {

    CUSTOMER_SERVICE_ADVICE("客服联系我提供"), // 客服联系我提供
    ERTONG("儿童无证件"), //儿童无证件
    GANGAO("港澳通行证"), //港澳通行证
    TAIBAO("台湾通行证"), //台湾通行证
    HUIXIANG("回乡证"), //回乡证
    HUZHAO("护照"), //护照
    ID_CARD("身份证"), //身份证
    JUNGUAN("军官证"), //军官证
    OTHER("其    他"), //其他
    TAIBAOZHENG("台胞证"), //台胞证
    GREEN_CARD("外国人永久居留身份证"); //外国人永久居留身份证

    /**
     * 汉语描述
     */
    private String cnName;

    private CERT_TYPE(String cnName) {
        this.cnName = cnName;
    }

    public String getCode() {
        return name();
    }

    public String getCnName() {
        return cnName;
    }

    /**
     * Scans every constant in declaration order; a code that matches none, null included, is
     * returned unchanged, so callers always get something to display instead of an exception.
     */
    public static String getCnName(String code) {
        for (CERT_TYPE hotelType : values()) {
            if (hotelType.getCode().equals(code)) {
                return hotelType.getCnName();
            }
        }
        return code;
    }

    @Override
    public String toString() {
        return this.name();
    }
}
