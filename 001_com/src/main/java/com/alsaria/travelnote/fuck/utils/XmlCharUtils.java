/*
 * Finds and drops characters the code treats as invalid in XML text; MaxLengthTextWatcher uses it
 * to clean typed input.
 */
package com.alsaria.travelnote.fuck.utils;

import android.text.TextUtils;

public class XmlCharUtils {
    public static boolean containsInvalidChar(String text) {
        if (TextUtils.isEmpty(text))
            return false;

        for (int i = text.length() - 1; i >= 0; --i) {
            char ch = text.charAt(i);
            if (isInvalidXmlChar(ch))
                return true;
        }

        return false;
    }

    public static String removeInvalidChars(String text) {
        if (!containsInvalidChar(text))
            return text;
        // The builder is created only once a kept character appears, so text made entirely of
        // invalid characters returns null, not an empty string.
        StringBuilder text2 = null;
        int len = text.length();
        for (int i = 0; i < len; ++i) {
            char ch = text.charAt(i);
            if (!isInvalidXmlChar(ch)) {
                if (null == text2)
                    text2 = new StringBuilder(text.length());
                text2.append(ch);
            }
        }
        if (null == text2)
            return null;
        return text2.toString();
    }

    public static boolean isInvalidXmlChar(char ch) {
        // Returns true for characters below 0x20 other than 0x0, tab, line feed and carriage
        // return, and for 0xD800 to 0xDFFF and 0xFFFE to 0xFFFF, so both halves of a surrogate
        // pair are flagged. Example: 0x1F is flagged, 'A' is not.
        return (ch != 0x0) &&
                (ch != 0x9) &&
                (ch != 0xA) &&
                (ch != 0xD) &&
                ((ch < 0x20) || (ch > 0xD7FF)) &&
                ((ch < 0xE000) || (ch > 0xFFFD)) &&
                ((ch < 0x10000) || (ch > 0x10FFFF));
    }
}
