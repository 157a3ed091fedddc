package com.alsaria.comminfo.base;

import com.alsaria.android.foundation.utils.StringUtils;

/**
 * Certificate and contact helpers of the common-info pages: masks for display, what an ID card
 * number tells (birthday, gender), the residence-permit and green-card number formats, and the
 * parts of a yyyy-MM-dd date.
 */
public final class CertUtils {

    private CertUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String maskMobile(String mobile) {
        return StringUtils.maskMobile(mobile);
    }

    public static String formatMobile(String mobile) {
        return StringUtils.formatMobile(mobile);
    }

    /** Keeps the first six characters of a street address. */
    public static String maskAddress(String address) {
        return isEmpty(address) || address.length() <= 6 ? address : address.substring(0, 6) + "****";
    }

    /** An ID card number with its first 3 and last 4 characters shown. */
    public static String maskIdCard(String no) {
        return mask(no, 3, 4);
    }

    /** A pass or permit number with its first 2 and last 2 characters shown. */
    public static String maskPermitNo(String no) {
        return mask(no, 2, 2);
    }

    public static String maskOtherCertNo(String no) {
        return mask(no, 1, 1);
    }

    public static String maskCertNo(String no) {
        return no != null && no.length() == 18 ? maskIdCard(no) : maskOtherCertNo(no);
    }

    private static String mask(String no, int head, int tail) {
        if (isEmpty(no) || no.length() <= head + tail) {
            return no;
        }
        StringBuilder b = new StringBuilder(no.substring(0, head));
        for (int i = head; i < no.length() - tail; i++) {
            b.append('*');
        }
        return b.append(no.substring(no.length() - tail)).toString();
    }

    /** The birthday (yyyy-MM-dd) an 18-digit ID card number holds; "" for another number. */
    public static String parseBirthday(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return "";
        }
        return idNo.substring(6, 10) + "-" + idNo.substring(10, 12) + "-" + idNo.substring(12, 14);
    }

    /** 男 or 女 by the 17th digit of an 18-digit ID card number (odd for men); "" for another number. */
    public static String parseGender(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return "";
        }
        return (idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    public static int parseYear(String date) {
        return datePart(date, 0);
    }

    public static int parseMonth(String date) {
        return datePart(date, 1);
    }

    public static int parseDay(String date) {
        return datePart(date, 2);
    }

    private static int datePart(String date, int index) {
        String[] parts = date == null ? new String[0] : date.trim().split("-");
        try {
            return parts.length > index ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A foreign permanent resident card: 3 letters and 12 digits, or 18 characters from 9. */
    public static boolean isGreenCardValid(String no) {
        return no != null && (no.matches("[A-Za-z]{3}\\d{12}") || no.matches("9\\d{16}[\\dXx]"));
    }

    /** A Taiwan residents' residence permit: 18 characters from 830000. */
    public static boolean isTaibaoValid(String no) {
        return no != null && no.matches("830000\\d{11}[\\dXx]");
    }

    /** A Hong Kong or Macao residents' residence permit: 18 characters from 810000 or 820000. */
    public static boolean isGangaoValid(String no) {
        return no != null && no.matches("8[12]0000\\d{11}[\\dXx]");
    }
}
