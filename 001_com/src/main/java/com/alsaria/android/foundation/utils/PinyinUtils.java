package com.alsaria.android.foundation.utils;

import com.tellevio.android.Utils.PinYinUtils;

/**
 * Chinese names in pinyin, through the app's pinyin helper ({@link PinYinUtils}).
 */
public class PinyinUtils {

    protected PinyinUtils() {
    }

    /** The pinyin of the text, as the passenger name fields take it. */
    public static String toPinyin(String chinese) {
        return PinYinUtils.toPinYin(chinese);
    }

    public static String getPinyin(String chinese) {
        return toPinyin(chinese);
    }

    /** Every reading of the text, for a character that has several. */
    public static String[] toPinyinArray(String chinese) {
        return PinYinUtils.toPinYinArray(chinese);
    }

    public static String[] getPinyinArray(String chinese) {
        return toPinyinArray(chinese);
    }

    public static String[] getPinyins(String chinese) {
        return toPinyinArray(chinese);
    }
}
