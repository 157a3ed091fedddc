/*
 * Every method is static and accepts null: convertAmount and its alias convert normalise a number
 * string, while the other two turn null into "".
 */
package com.alsaria.coupon.base.util;

import java.math.BigDecimal;

/**
 * 优惠券金额与文字的显示转换：金额去掉多余的小数位（"50.00" 显示为 "50"），空值显示为空。
 */
public class AmountConverter {

    /** 金额文字：数字去掉末尾的 0，空值为 "0"，不是数字的原样返回 */
    public static String convertAmount(String amount) {
        if (amount == null || amount.trim().length() == 0) {
            return "0";
        }
        try {
            // Example: " 50.00 " trims to "50.00", stripTrailingZeros gives 5E+1, and
            // toPlainString prints "50"; "12.50" gives "12.5".
            return new BigDecimal(amount.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // The untrimmed input comes back as it was, so "¥50" stays "¥50".
            return amount;
        }
    }

    public static String convert(String amount) {
        return convertAmount(amount);
    }

    /** 显示文字，空值为 "" */
    public static String convertText(String text) {
        return text == null ? "" : text;
    }

    /** 券的优惠内容（如 "满100减50"），空值为 "" */
    public static String getCouponTypeText(String couponType) {
        return convertText(couponType);
    }
}
