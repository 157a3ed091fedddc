/*
 * Maps certificate type codes to Chinese display labels. getCnName(String) scans the constants by
 * name and returns the code itself when none matches, so an unknown code is shown as is.
 */
package com.alsaria.mine.base;

public enum CERT_TYPE {

    CUSTOMER_SERVICE_ADVICE("客服联系我提供"),
    ERTONG("儿童无证件"),
    GANGAO("港澳通行证"),
    TAIBAO("台湾通行证"),
    HUIXIANG("回乡证"),
    HUZHAO("护照"),
    ID_CARD("身份证"),
    JUNGUAN("军官证"),
    OTHER("其    他"),
    TAIBAOZHENG("台胞证"),
    GREEN_CARD("外国人永久居留身份证"),
    GANGAORESIDENCE("港澳居民居住证"),
    TAIBAORESIDENCE("台湾居民居住证");

    private String cnName;

    CERT_TYPE(String cnName) {
        this.cnName = cnName;
    }

    public String getCode() {
        return this.name();
    }

    public String getCnName() {
        return this.cnName;
    }

    /**
     * The match is exact; a null code matches nothing and comes back as null.
     */
    public static String getCnName(String code) {
        for (CERT_TYPE sex : CERT_TYPE.values()) {
            if (sex.getCode().equals(code))
                return sex.getCnName();
        }
        return code;
    }

    @Override
    public String toString() {
        return this.name();
    }
}
