/*
 * Converts gender codes to and from their Chinese labels and cuts a date-time string down to its
 * date part.
 */
package com.alsaria.mine.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserInfoUtils {
    /**
     * Any code other than "M", null included, maps to "女"; textToGenderCode likewise maps
     * everything but "男" to "F".
     */
    public static String genderCodeToText(String genderCode) {
        if ("M".equals(genderCode)) {
            return "男";
        }
        return "女";
    }

    public static String textToGenderCode(String genderText) {
        if ("男".equals(genderText)) {
            return "M";
        }
        return "F";
    }

    public static String toDateOnly(String date) {
        DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Null, or text whose start does not fit the date-time pattern, makes parsing fail, and ""
        // is returned.
        try {
            return format1.format(format2.parse(date));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

}
