/*
 * Mini-program version types, each pairing an integer type code (0, 1 or 2) with a Chinese
 * description. Both values are fixed at construction and exposed only through getters.
 */
package com.alsaria.android.foundation.business.constant;

/************************************************
 * Description : 小程序版本类型
 ************************************************/
public enum EnumMiniProgramType {


    /**
     * 正式版
     */
    MINIPTOGRAM_TYPE_RELEASE(0, "正式版"),

    /**
     * 测试版
     */
    MINIPROGRAM_TYPE_TEST(1, "测试版"),

    /**
     * 体验版
     */
    MINIPROGRAM_TYPE_PREVIEW(2, "体验版");

    private int typeCode;
    private String des;


    EnumMiniProgramType(int typeCode, String des) {
        this.typeCode = typeCode;
        this.des = des;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getDes() {
        return des;
    }
}
