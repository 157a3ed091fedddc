/*
 * Groups stateless helpers that the screens use to check input (phone numbers, ID cards, names,
 * passwords, codes), to format prices, amounts, masks and dates for display, and to parse loosely
 * written numbers. Number parsing runs through toBigDecimal, which treats null, blank and "null"
 * as no number and strips thousands commas and yuan signs, so the price formatters share one idea
 * of what counts as a number. Many public methods only forward to a single implementation, so a
 * change to a check or format belongs in that target. The compiled patterns are shared static
 * constants, and the class keeps no changing state.
 */
package com.alsaria.android.foundation.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and the price, number and text formats the screens show.
 */
public class StringUtils {

    /**
     * Mainland mobile numbers: exactly 11 digits, a leading 1 and then a digit from 3 to 9, so
     * "12812345678" fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Fixed line: an optional area code (0 plus two or three digits) with an optional hyphen, then
     * seven or eight digits, then an optional hyphen and an extension of one to six digits;
     * "010-12345678-8" matches.
     */
    private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern POST_CODE = Pattern.compile("^\\d{6}$");
    private static final Pattern LETTERS = Pattern.compile("^[A-Za-z]+$");
    private static final Pattern ENGLISH_NAME = Pattern.compile("^[A-Za-z]+([ /.][A-Za-z]+)*$");
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    /**
     * Allows the middle dots used in transliterated foreign names and needs at least two
     * characters.
     */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·•]{2,}$");
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    /**
     * Covers ASCII punctuation and the full-width Chinese punctuation forms; callers use find, so
     * one such character anywhere is enough.
     */
    private static final Pattern SPECIAL_CHARS = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");
    /**
     * Matches any character outside the CJK range, ASCII letters and digits, space, the two middle
     * dots, slash, dot and hyphen; it is used both for input checks and to decide when a name must
     * be hashed.
     */
    private static final Pattern UNSUPPORTED_CHARS = Pattern.compile("[^\\u4e00-\\u9fa5A-Za-z0-9 ·•/.-]");
    /**
     * An optional plus followed by a 1–4 digit code and 5–15 more digits; since both are plain
     * digit runs, this amounts to 6 to 19 digits in all.
     */
    private static final Pattern OVERSEAS_PHONE = Pattern.compile("^\\+?\\d{1,4}\\d{5,15}$");
    /**
     * One weight for each of the first 17 digits of an 18-character ID; the weighted sum modulo 11
     * indexes ID_CHECK, so a remainder of 2 expects 'X'.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** Longest text kept as a file name before it is hashed. */
    private static final int MAX_NAME_LENGTH = 64;

    protected StringUtils() {
    }

    // ---- emptiness ----

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(CharSequence str) {
        // Whitespace-only text counts as blank; trim removes only characters up to U+0020, so text
        // of full-width spaces is not blank.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean hasText(CharSequence str) {
        return !isBlank(str);
    }

    /** Null, blank, or the text "null" that the servers send for a missing value. */
    public static boolean isNullOrEmpty(String str) {
        // isBlank catches null before trim runs, and the comparison ignores case and padding: "
        // NULL " counts as empty.
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean equalsNullOrEmpty(String str) {
        return isNullOrEmpty(str);
    }

    public static boolean isEmptyOrNull(String str) {
        return isNullOrEmpty(str);
    }

    public static boolean isNullOrBlank(String str) {
        return isNullOrEmpty(str);
    }

    public static boolean isNull(String str) {
        // Unlike isNullOrEmpty, blank text is not null here: "" and "  " return false.
        return str == null || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotNull(String str) {
        // Negates isNullOrEmpty, not isNull, so blank text also returns false.
        return !isNullOrEmpty(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String emptyIfNull(String str) {
        return nullToEmpty(str);
    }

    public static String safeString(String str) {
        return nullToEmpty(str);
    }

    public static String safeText(String str) {
        return nullToEmpty(str);
    }

    public static String toSafeString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /** Trimmed text, empty for null or "null". */
    public static String normalize(String str) {
        // "  abc " gives "abc", and "null" in any case gives "".
        return isNullOrEmpty(str) ? "" : str.trim();
    }

    public static String clean(String str) {
        return normalize(str);
    }

    public static String format(String str) {
        return normalize(str);
    }

    // ---- numbers ----

    public static int toInt(String str) {
        return parseInt(str);
    }

    /** The integer that the text holds, its whole part for a decimal, 0 when it holds none. */
    public static int parseInt(String str) {
        if (isBlank(str)) {
            return 0;
        }
        try {
            // Trimmed first because Integer.parseInt rejects surrounding spaces.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            // Fallback for decimals and price text: "12.7" gives 12 and "¥1,299" gives 1299,
            // because intValue drops the fraction; text that is no number gives 0.
            BigDecimal value = toBigDecimal(str);
            return value == null ? 0 : value.intValue();
        }
    }

    public static double toDouble(String str) {
        BigDecimal value = toBigDecimal(str);
        // Text that is no number gives 0.0 instead of throwing.
        return value == null ? 0 : value.doubleValue();
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional minus sign and at most one decimal part, so "+5", ".5" and "1e3"
        // fail.
        return str != null && NUMERIC.matcher(str.trim()).matches();
    }

    public static double round(double value, int scale) {
        // valueOf goes through Double.toString, so 2.675 is rounded as the text "2.675" and gives
        // 2.68 rather than 2.67.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        // Decimal subtraction: subtract(0.3, 0.1) gives 0.2 where plain 0.3 - 0.1 gives
        // 0.19999999999999998.
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double multiply(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double divide(double v1, double v2, int scale) {
        // A zero divisor throws ArithmeticException; the scale fixes the number of decimals:
        // divide(10, 3, 2) gives 3.33.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double div(double v1, double v2, int scale) {
        return divide(v1, v2, scale);
    }

    private static BigDecimal toBigDecimal(String str) {
        if (isNullOrEmpty(str)) {
            return null;
        }
        try {
            // Removes thousands commas and both half- and full-width yuan signs before parsing, so
            // "¥1,299.50" gives 1299.50; exponent text such as "1.0E7" is accepted as well.
            return new BigDecimal(str.trim().replace(",", "").replace("¥", "").replace("￥", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A price as plain decimal text with at most two decimals and no trailing zeros: "100.0" gives
     * "100", "99.50" gives "99.5", "1.0E7" gives "10000000". Text that is no number is returned as
     * it is; null, blank and "null" give "".
     */
    public static String formatPrice(String price) {
        BigDecimal value = toBigDecimal(price);
        if (value == null) {
            // Text that is no number is passed through for display, except null, blank and "null".
            return isNullOrEmpty(price) ? "" : price;
        }
        // stripTrailingZeros can leave an exponent form (10000000.00 becomes 1E+7), which is why
        // toPlainString is used for the result.
        value = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Zero is returned directly, so anything that rounds to zero, such as "0.001", gives "0".
        if (value.signum() == 0) {
            return "0";
        }
        return value.toPlainString();
    }

    public static String formatAmount(String amount) {
        return formatPrice(amount);
    }

    public static String formatNumber(String number) {
        return formatPrice(number);
    }

    public static String formatYuan(String amount) {
        return formatPrice(amount);
    }

    public static String formatPriceText(String price) {
        return formatPrice(price);
    }

    public static String toPriceText(String price) {
        return formatPrice(price);
    }

    public static String toPriceString(String price) {
        return formatPrice(price);
    }

    public static String formatChinesePrice(String price) {
        // "99.50" gives "99.5元"; text that is no number keeps its form and still gets the suffix.
        return isNullOrEmpty(price) ? "" : formatPrice(price) + "元";
    }

    /** Money with two decimals: "12.5" gives "12.50"; text that is no number comes back as it is. */
    public static String formatMoney(String money) {
        BigDecimal value = toBigDecimal(money);
        if (value == null) {
            // null gives "", and text that is no number is returned unchanged.
            return nullToEmpty(money);
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDecimal(String number) {
        return formatPrice(number);
    }

    /** The number with the given decimals, rounded half up: (4.56, 1) gives "4.6". */
    public static String formatDecimal(double number, int scale) {
        // A larger scale pads with zeros: (1.5, 3) gives "1.500".
        return BigDecimal.valueOf(number).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** A number given as text, with the given decimals; text that is no number comes back as it is. */
    public static String formatDecimal(String number, int scale) {
        BigDecimal value = toBigDecimal(number);
        // Unlike formatPrice this keeps trailing zeros: ("2.5", 2) gives "2.50".
        return value == null ? nullToEmpty(number) : value.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Removes a decimal part that is only zeros, and trailing zeros of the rest: "25.0" gives "25". */
    public static String subZeroAndDot(String str) {
        if (str == null) {
            return "";
        }
        // Only strips when at least one character comes before the dot, so "100" keeps its zeros
        // and ".50" is left as it is.
        if (str.indexOf('.') > 0) {
            // The reluctant quantifier still has to reach the end, so the whole trailing run of
            // zeros goes: "10.500" becomes "10.5", and "25.0" becomes "25." before the next step
            // drops the dot.
            str = str.replaceAll("0+?$", "");
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }

    public static String trimZero(String str) {
        return subZeroAndDot(str);
    }

    /** The amount rounded to a whole number, as text: "12.60" gives "13". */
    public static String stripDecimal(String amount) {
        BigDecimal value = toBigDecimal(amount);
        // Half up rounds away from zero on a tie: "12.5" gives "13" and "-12.5" gives "-13"; text
        // that is no number gives "0".
        return value == null ? "0" : value.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    public static String parseAmount(String amount) {
        return stripDecimal(amount);
    }

    public static String parsePrice(String price) {
        return stripDecimal(price);
    }

    public static String toPriceValue(String price) {
        return stripDecimal(price);
    }

    public static String toNumberString(String number) {
        return stripDecimal(number);
    }

    public static String toNumericString(String number) {
        BigDecimal value = toBigDecimal(number);
        // Keeps every decimal but never uses exponent form: "1.0E3" gives "1000".
        return value == null ? "0" : value.toPlainString();
    }

    /** The part before the decimal point: "128.50" gives "128". */
    public static String getIntegerPart(String number) {
        if (number == null) {
            return "";
        }
        // Works on the raw text without parsing, so "-3.9" gives "-3" and ".5" gives "".
        int dot = number.indexOf('.');
        return dot < 0 ? number : number.substring(0, dot);
    }

    /** A rate in percent as "98%"; a rate already carrying the sign keeps it. */
    public static String formatRate(String rate) {
        if (isNullOrEmpty(rate)) {
            return "";
        }
        // A numeric rate goes through formatPrice, so "98.50" gives "98.5%"; other text without
        // the sign still gets "%" added.
        return rate.endsWith("%") ? rate : formatPrice(rate) + "%";
    }

    /** "3,2" (days, nights) gives "3天2晚"; other text is shown as it is. */
    public static String formatDayNight(String dayNight) {
        if (isNullOrEmpty(dayNight)) {
            return "";
        }
        // The separator is an ASCII comma, a full-width comma or a slash, so "3，2" and "3/2" both
        // give "3天2晚"; isNumeric accepts decimals, so "3.5,2" passes too.
        String[] parts = dayNight.split("[,，/]");
        if (parts.length == 2 && isNumeric(parts[0]) && isNumeric(parts[1])) {
            return parts[0].trim() + "天" + parts[1].trim() + "晚";
        }
        return dayNight;
    }

    // ---- lengths ----

    /** Length with each Chinese character counting two. */
    public static int getLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // Every character above ASCII counts two, not only Chinese, and each half of a
            // surrogate pair counts on its own, so one emoji counts four; "ab张" gives 4.
            length += str.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }

    /** Number of characters, surrogate pairs (emoji) counting once. */
    public static int getCharCount(String str) {
        // "a😀" gives 2 where length() gives 3.
        return str == null ? 0 : str.codePointCount(0, str.length());
    }

    public static int getTextLength(String str) {
        return getCharCount(str);
    }

    public static int getWordCount(String str) {
        // Uses the weighted width count; no splitting into words is done.
        return getLength(str);
    }

    public static boolean isTooLong(String name) {
        // Counts UTF-16 chars, so the limit of 64 is in chars, not code points.
        return name != null && name.length() > MAX_NAME_LENGTH;
    }

    public static boolean needsHash(String name) {
        // A name longer than MAX_NAME_LENGTH, or one with any character outside the set
        // UNSUPPORTED_CHARS allows, needs hashing.
        return isTooLong(name) || (name != null && UNSUPPORTED_CHARS.matcher(name).find());
    }

    public static boolean needsEncoding(String name) {
        return needsHash(name);
    }

    // ---- checks ----

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isMobileNumber(String mobile) {
        return isMobile(mobile);
    }

    public static boolean isValidMobile(String mobile) {
        return isMobile(mobile);
    }

    public static boolean isMobilePhone(String mobile) {
        return isMobile(mobile);
    }

    public static boolean verifyTelePhone(String mobile) {
        return isMobile(mobile);
    }

    public static boolean isValidTypeOne(String mobile) {
        return isMobile(mobile);
    }

    /** A mobile number or a fixed line with optional area code and extension. */
    public static boolean isPhone(String phone) {
        // The mobile check runs first, then the fixed-line pattern on the trimmed text.
        return isMobile(phone) || (phone != null && PHONE.matcher(phone.trim()).matches());
    }

    public static boolean isPhoneNumber(String phone) {
        return isPhone(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isPhone(phone);
    }

    /** A phone number given with its country code, e.g. "+81901234567" with code "+81". */
    public static boolean isValidOverseasPhone(Context context, String phone, String countryCode) {
        if (isBlank(phone) || isBlank(countryCode)) {
            return false;
        }
        // Only plain spaces are removed from the number; the country code is trimmed.
        String number = phone.replace(" ", "");
        String code = countryCode.trim();
        // Mainland codes are checked with the mobile rules on the text after the first "86": for
        // "+8613812345678" with "+86", that text is "13812345678".
        if (code.startsWith("+86") || code.equals("86")) {
            return isMobile(number.substring(number.indexOf(code.replace("+", "")) + code.replace("+", "").length()));
        }
        // Other countries get only the digit-count pattern; the code itself is not compared with
        // the number.
        return OVERSEAS_PHONE.matcher(number).matches();
    }

    public static boolean isValidAbroadPhone(Context context, String phone, String countryCode) {
        return isValidOverseasPhone(context, phone, countryCode);
    }

    public static boolean isValidPhone(Context context, String phone, String countryCode) {
        return isValidOverseasPhone(context, phone, countryCode);
    }

    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Whitespace and hyphens go first so that the prefix can be seen: "+86 138-1234-5678"
        // gives "13812345678"; other country prefixes are kept.
        String digits = phone.replaceAll("[\\s-]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("0086")) {
            digits = digits.substring(4);
        }
        return digits;
    }

    public static String normalizePhoneNumber(String phone) {
        return normalizePhone(phone);
    }

    /** "13812345678" gives "138****5678"; other text is shown as it is. */
    public static String formatMobile(String mobile) {
        // Needs at least 11 characters; longer text keeps its first three and last four with
        // exactly four stars between them.
        if (mobile == null || mobile.length() < 11) {
            return nullToEmpty(mobile);
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static String maskMobile(String mobile) {
        return formatMobile(mobile);
    }

    public static String formatPhone(String mobile) {
        return formatMobile(mobile);
    }

    /** Keeps the first and last four characters of a card or ID number: "6222****1234". */
    public static String maskNumber(String number) {
        // Eight characters or fewer come back unmasked; otherwise each hidden character becomes
        // one star, so a 16-digit number keeps its length as "6222********1234".
        if (number == null || number.length() <= 8) {
            return nullToEmpty(number);
        }
        StringBuilder sb = new StringBuilder(number.substring(0, 4));
        for (int i = 4; i < number.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(number.substring(number.length() - 4)).toString();
    }

    /** Shows only the family name: "张三" gives "张*". */
    public static String formatName(String name) {
        if (isEmpty(name)) {
            return nullToEmpty(name);
        }
        // Every later character becomes one star, so the length is kept: "欧阳娜娜" gives "欧***".
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidEmail(String email) {
        return isEmail(email);
    }

    public static boolean isEmailAdress(String email) {
        return isEmail(email);
    }

    public static boolean isValidTypeThree(String email) {
        return isEmail(email);
    }

    /** A mainland ID card number: 15 digits, or 17 digits and a check character that matches. */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim();
        // A 15-digit number is only checked to be all digits, with no check character or birth
        // date.
        if (id.length() == 15) {
            return id.matches("\\d{15}");
        }
        // The first 17 characters must be digits; the last may be a digit or X.
        if (id.length() != 18 || !id.substring(0, 17).matches("\\d{17}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // toUpperCase lets a lower-case x match the 'X' entry.
        if (Character.toUpperCase(id.charAt(17)) != ID_CHECK[sum % 11]) {
            return false;
        }
        // The birth date sits in substring 6 to 14 as yyyyMMdd; strict parsing rejects a month of
        // 13 or a day of 32, and a date after now fails.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            return birth != null && !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean verifyIdentityCard(String idCard) {
        return isIdCard(idCard);
    }

    public static boolean isIdCardNo(String idCard) {
        return isIdCard(idCard);
    }

    public static boolean isIdCardNumber(String idCard) {
        return isIdCard(idCard);
    }

    public static boolean isValidIdCard(String idCard) {
        return isIdCard(idCard);
    }

    public static boolean isValidIdNumber(String idCard) {
        return isIdCard(idCard);
    }

    public static boolean isValidCertNo(String idCard) {
        return isIdCard(idCard);
    }

    public static boolean isCertNo(String idCard) {
        return isIdCard(idCard);
    }

    public static boolean isPostCode(String code) {
        // Exactly six digits after trimming.
        return code != null && POST_CODE.matcher(code.trim()).matches();
    }

    public static boolean isPostalCode(String code) {
        return isPostCode(code);
    }

    public static boolean isValidTypeSix(String code) {
        return isPostCode(code);
    }

    public static boolean isLetters(String str) {
        // No trimming, so leading or trailing spaces fail, unlike isEnglishName.
        return str != null && LETTERS.matcher(str).matches();
    }

    public static boolean isEnglishLetters(String str) {
        return isLetters(str);
    }

    /** Letters, with single spaces, dots or slashes between the parts: "ZHANG/SAN". */
    public static boolean isEnglishName(String name) {
        // One separator at a time: "ZHANG/SAN" and "MARY ANN" match, "MARY  ANN" and "ZHANG/"
        // fail.
        return name != null && ENGLISH_NAME.matcher(name.trim()).matches();
    }

    public static boolean isValidPinyin(String name) {
        return isEnglishName(name);
    }

    public static boolean isValidTypeFive(String name) {
        return isEnglishName(name);
    }

    public static boolean isChinese(String str) {
        // No trimming and no middle dots, so only CJK characters in the range pass.
        return str != null && CHINESE.matcher(str).matches();
    }

    public static boolean containsChinese(String str) {
        // Looks for one character in the range anywhere in the text rather than a whole match.
        return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }

    /** A Chinese name of two or more characters, or an English name. */
    public static boolean isRealName(String name) {
        // CHINESE_NAME is tested on the trimmed text, and isEnglishName trims on its own.
        return name != null && (CHINESE_NAME.matcher(name.trim()).matches() || isEnglishName(name));
    }

    public static boolean isValidName(String name) {
        return isRealName(name);
    }

    public static boolean isValidTypeSeven(String name) {
        return isRealName(name);
    }

    public static boolean containsSpecialChars(String str) {
        return str != null && SPECIAL_CHARS.matcher(str).find();
    }

    public static boolean containsSpecialChar(String str) {
        return containsSpecialChars(str);
    }

    public static boolean hasUnsupportedChars(String str) {
        return str != null && UNSUPPORTED_CHARS.matcher(str).find();
    }

    /** True when the text holds a character outside the basic plane, as emoji are. */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // The surrogate check catches characters beyond the basic plane; the U+2600–U+27BF
            // range adds symbol and dingbat characters that fit in one char.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27bf)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Six digits, as the SMS codes are. */
    public static boolean isSmsCode(String code) {
        return code != null && code.trim().matches("\\d{6}");
    }

    public static boolean isValidVerifyCode(String code) {
        // Accepts four to six digits, where isSmsCode needs exactly six.
        return code != null && code.trim().matches("\\d{4,6}");
    }

    public static boolean isValidCheckCode(String code) {
        return isValidVerifyCode(code);
    }

    public static boolean isValidCode(String code) {
        return isValidVerifyCode(code);
    }

    /** A password of only digits or only letters, or one character repeated. */
    public static boolean isSimplePassword(String password) {
        // "(.)\\1*" catches one character repeated, of any kind, such as "######".
        return password != null && (password.matches("\\d+") || password.matches("[A-Za-z]+")
                || password.matches("(.)\\1*"));
    }

    /** A password needs 6 to 16 letters, digits or symbols, and no spaces or Chinese. */
    public static boolean isInvalidPassword(String password) {
        // 0x21–0x7e is printable ASCII without the space, so a space, Chinese or emoji makes a
        // password invalid, as do fewer than 6 or more than 16 characters.
        return password == null || !password.matches("[\\x21-\\x7e]{6,16}");
    }

    public static boolean isValidGender(String gender) {
        // Only these exact upper-case values pass; "male" fails.
        return "MAN".equals(gender) || "FEMAN".equals(gender) || "FEMALE".equals(gender) || "MALE".equals(gender);
    }

    private static boolean inRange(String number, int min, int max) {
        // isNumeric means parseDouble below cannot throw; both bounds are inclusive.
        if (!isNumeric(number)) {
            return false;
        }
        double value = Double.parseDouble(number.trim());
        return value >= min && value <= max;
    }

    /** Height in centimetres. */
    public static boolean isValidHeight(String height) {
        return inRange(height, 50, 250);
    }

    /** Weight in kilograms. */
    public static boolean isValidWeight(String weight) {
        return inRange(weight, 10, 300);
    }

    /** Bust in centimetres. */
    public static boolean isValidBust(String bust) {
        return inRange(bust, 40, 200);
    }

    /** A hotel's payment guarantee that asks the guest to pay a guarantee now. */
    public static boolean isGuaranteeRequest(String paymentGuarantee) {
        // "NONE" in any case never counts; any other value that holds GUARANTEE in any case does.
        return paymentGuarantee != null && !"NONE".equalsIgnoreCase(paymentGuarantee)
                && paymentGuarantee.toUpperCase(Locale.ROOT).contains("GUARANTEE");
    }

    // ---- dates ----

    /** "yyyy-MM-dd HH:mm:ss" or "yyyyMMdd" text gives "yyyy-MM-dd"; other text is kept. */
    public static String formatDate(String date) {
        if (isNullOrEmpty(date)) {
            return "";
        }
        String text = date.trim();
        // Eight digits get dashes inserted after the year and the month.
        if (text.matches("\\d{8}")) {
            return text.substring(0, 4) + "-" + text.substring(4, 6) + "-" + text.substring(6);
        }
        // Longer text with a dash at index 4 is cut to its first ten characters, dropping the
        // time.
        if (text.length() > 10 && text.charAt(4) == '-') {
            return text.substring(0, 10);
        }
        return text;
    }

    public static String normalizeDate(String date) {
        return formatDate(date);
    }

    public static String formatBirthday(String birthday) {
        return formatDate(birthday);
    }

    /** True when the date ("yyyy-MM-dd") is three or more days after today. */
    public static boolean isThreeDayAfter(String date) {
        if (isNullOrEmpty(date)) {
            return false;
        }
        try {
            // Goes through formatDate first, so date-time and eight-digit forms are accepted too.
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(formatDate(date));
            Calendar limit = Calendar.getInstance();
            // The limit is midnight today plus three days in the default time zone, and a date
            // equal to the limit counts as after it.
            limit.set(Calendar.HOUR_OF_DAY, 0);
            limit.set(Calendar.MINUTE, 0);
            limit.set(Calendar.SECOND, 0);
            limit.set(Calendar.MILLISECOND, 0);
            limit.add(Calendar.DAY_OF_MONTH, 3);
            return day != null && !day.before(limit.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    // ---- text ----

    /** URL-decoded text; text that isn't valid encoding is returned as it is. */
    public static String decode(String str) {
        if (str == null) {
            return "";
        }
        try {
            // URLDecoder also turns '+' into a space; a malformed percent sequence throws
            // IllegalArgumentException, which is caught so the text comes back unchanged.
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    /** The text with each occurrence of the keyword in the given colour. */
    public static SpannableString highlightKeyword(Context context, int colorRes, String text, String keyword) {
        // Null text gives an empty SpannableString.
        SpannableString span = new SpannableString(nullToEmpty(text));
        if (isEmpty(text) || isEmpty(keyword)) {
            return span;
        }
        // colorRes is a colour resource id, read once for all matches.
        int color = context.getResources().getColor(colorRes);
        int index = text.indexOf(keyword);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: keyword "aa" in
            // "aaaa" gives two spans; matching is case-sensitive.
            index = text.indexOf(keyword, index + keyword.length());
        }
        return span;
    }

    /** The first IPv4 address of this device that is not the loopback, or "" without one. */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four address bytes mean IPv4, so IPv6 addresses are skipped; interfaces are
                    // tried in the order the enumeration gives them.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces or addresses gives "".
            return "";
        }
        return "";
    }
}
