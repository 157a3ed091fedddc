/*
 * Detects and strips characters outside a fixed set of allowed UTF-16 code unit ranges, which is
 * how emoji are caught: an emoji is a surrogate pair and both halves fall outside the allowed
 * ranges. removeEmoji first asks containsEmoji and only rebuilds the string when something must
 * go; a null or empty source comes back unchanged.
 */
package com.tellevio.android.travel.utils;

import android.text.TextUtils;

public class EmojiFilter {

	/**
	 * 检测是否有emoji字符
	 * 
	 * @param source
	 * @return 是否含有emoji字符
	 */
	public static boolean containsEmoji(String source) {
		boolean isNull = true;
		if (!TextUtils.isEmpty(source)) {
			int len = source.length();
			for (int i = len - 1; i >= 0; i--) {
				char codePoint = source.charAt(i);
				if (isEmojiCharacter(codePoint)) {
					// 如果不在普通字符范围内,则该字符是Emoji表情
					isNull = false;
					break;
				}
			}
			return !isNull;
		} else {
			return !isNull;
		}
	}

	/**
	 * 判断是否是Emoji
	 * 
	 * @param codePoint
	 *            比较的单个字符
	 * @return 不在普通字符范围内时为true
	 */
	public static boolean isEmojiCharacter(char codePoint) {
		// Allowed are 0, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD;
		// surrogates, other control characters, 0xFFFE and 0xFFFF count as emoji.
		return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
	}

	/**
	 * 过滤emoji 或者 其他非文字类型的字符
	 * 
	 * @param source
	 * @return 过滤后的文字，全部被过滤时为null
	 */
	public static String removeEmoji(String source) {
		if (!containsEmoji(source)) {
			return source;// 如果不包含，直接返回
		}
		// 到这里铁定包含
		StringBuilder buf = null;
		// For example "a", then an emoji, then "b" keeps a and b and drops both surrogate halves,
		// giving "ab"; a string made only of flagged characters leaves buf null and returns null.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) {
				if (buf == null) {
					buf = new StringBuilder(source.length());
				}
				buf.append(codePoint);
			}
		}
		if (buf == null) {
			return null;
		} else {
			return buf.toString();
		}
	}
}
