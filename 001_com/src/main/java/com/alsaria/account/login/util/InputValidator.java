/*
 * Checks text from an editable field against an exact length, after trimming.
 */
package com.alsaria.account.login.util;

import android.text.Editable;
import android.text.TextUtils;

public class InputValidator {

    /**
     * 判断文本去掉首尾空白后的长度是否等于指定长度.
     *
     * @param text   做判断的文本对象
     * @param length 要求达到的长度
     * @return true表示符合, false表示"不"符合.
     */
    public static boolean isTextLengthEqual(Editable text, int length) {
        if (text == null)
            return false;

        String content = text.toString();
        if (TextUtils.isEmpty(content))
            return false;

        // Whitespace-only text passes the emptiness check but trims to 0. Chars are UTF-16 units,
        // so "  1234 " with length 4 gives true.
        return content.trim().toCharArray().length == length;
    }

}
