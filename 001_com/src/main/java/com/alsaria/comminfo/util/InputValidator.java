/*
 * Static checks on whether a string holds only allowed characters and, for some, has an allowed
 * length; each call compiles its pattern anew and requires the whole string to match, every method
 * but isChineseOnly trims first, and a null argument throws NullPointerException.
 */
package com.alsaria.comminfo.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    //是否都是中文字符
    public static boolean isChineseOnly(String str) {
        // Only the CJK range U+4E00 to U+9FA5 counts, and at least one character is needed, so an
        // empty string or one with spaces returns false.
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    //是否字母或数字
    public static boolean isLetterDigitCode(String code) {
        String sourceCode = code.trim();
        // Example: "ABC123DEF456" (12 characters) passes; 9 or 26 characters fail.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]{10,25}$");
        Matcher matcher = pattern.matcher(sourceCode);
        return matcher.matches();
    }

    //是否数字/连字符
    public static boolean isPhoneNumber(String phoneNum) {
        String sourceCode = phoneNum.trim();
        // A plus sign or spaces fail, so "+86 1234567" is rejected while "010-12345678" passes.
        Pattern pattern = Pattern.compile("^[\\d\\-]{7,15}$");
        Matcher matcher = pattern.matcher(sourceCode);
        return matcher.matches();
    }

    //是否是姓名
    public static boolean isPersonName(String name) {
        String sourceCode = name.trim();
        // ASCII and full-width parentheses and hyphens pass, but inner spaces or dots fail.
        Pattern pattern = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa5\\(\\)\\（\\）\\-]+$");
        Matcher matcher = pattern.matcher(sourceCode);
        return matcher.matches();
    }

    /**
     * 是否是身份证（身份证15位 18位   护照20位）
     */
    public static boolean isIdCardNumber(String idCardNumber) {
        //排除身份证长度
        String sourceCode = idCardNumber.trim();
        if (sourceCode.length() == 15
                || sourceCode.trim().length() == 18
                || sourceCode.trim().length() == 20) {
            // Lowercase letters fail, so an 18-character number ending in lowercase x is rejected.
            Pattern pattern = Pattern.compile("^[A-Z0-9]+$");
            Matcher matcher = pattern.matcher(sourceCode);
            return matcher.matches();
        }
        return false;
    }

}
