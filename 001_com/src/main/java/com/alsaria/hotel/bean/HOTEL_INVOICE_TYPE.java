/*
 * Lists the two invoice kinds, each with a Chinese label; codes are the constant names.
 */
package com.alsaria.hotel.bean;

/**
 * 发票类型
 *
 */
public enum HOTEL_INVOICE_TYPE {

    STAY("代订住宿费"), // 代订住宿费
    AGENCY("住宿代理费"); // 住宿代理费

    /**
     * 汉语描述
     */
    private String cnName;

    private HOTEL_INVOICE_TYPE(String cnName) {
        this.cnName = cnName;
    }

    public String getCode() {
        return name();
    }

    public String getCnName() {
        return cnName;
    }

    /**
     * Returns the label of the constant whose name equals code, or the input itself when none
     * matches, null included.
     */
    public static String getCnName(String code) {
        for (HOTEL_INVOICE_TYPE hotelType : values()) {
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
