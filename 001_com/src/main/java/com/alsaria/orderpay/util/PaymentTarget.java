/*
 * Two payment targets whose getCode and toString both return the constant's name, such as
 * "PREPAID".
 */
package com.alsaria.orderpay.util;

public enum PaymentTarget {

    PREPAID("PREPAID"), PAY("PAY");

    private String cnName;

    /**
     * 构造函数
     */
    PaymentTarget(String cnName) {
        this.cnName = cnName;
    }

    /**
     * 返回支付目标代码
     */
    public String getCode() {
        return this.name();
    }

    @Override
    public String toString() {
        return this.name();
    }
}
