package com.tellevio.android.Utils;

import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Comparator;

/**
 * Raw Comparator. compare casts both arguments to String, so any other type throws
 * ClassCastException.
 */
@Deprecated
public class FirstCharComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareStrings((String) o1, (String) o2);
	}

	/**
	 * The order constraints.
	 */
	private boolean reversed;

	public FirstCharComparator() {
		reversed = false;
	}

	/**
	 * Compares two strings.
	 * 
	 * @param first the first string.
	 * @param second the second string.
	 * @return some value equal to, less than or greater than zero if the first
	 *         string is to be considered equal to, less than or greater than
	 *         the second.
	 */
	public int compareStrings(String first, String second) {
		// 比较两个字符串,相等输出0.
		int[] c1 = toCharCodes(first);
		int[] c2 = toCharCodes(second);
		int a = compareArrays(c1, c2);
		// reversed is never set to true here, so the order is always ascending.
		return a < 0 ? lessResult() : (a == 0 ? 0 : greaterResult());
	}

	// 逐位比较字符编码,前缀相同时较短者在前.
	private int compareArrays(int[] c1, int[] c2) {
		// A null or empty c1 returns 0 when c2 is null or empty too, else -1.
		if (c1 == null || c1.length == 0)
			return (c2 == null || c2.length == 0) ? 0 : -1;
		if (c2 == null || c2.length == 0)
			return 1;
		int a = c1.length;
		if (c2.length < a)
			a = c2.length;
		for (int i = 0; i < a; i++) {
			if (c1[i] < c2[i])
				return -1;
			if (c1[i] > c2[i])
				return 1;
		}
		if (c1.length == c2.length)
			return 0;
		// With "ab" against "abc", a is 2 and the prefix matches; a equals c1.length, so the
		// result is -1.
		if (a == c1.length)
			return -1;
		else
			return 1;
	}

	/**
	 * Returns the result corresponding to a less relation.
	 * 
	 * @return 1 if reversed, else -1.
	 */
	private int lessResult() {
		return reversed ? 1 : -1;
	}

	/**
	 * Returns the result corresponding to a greater relation.
	 * 
	 * @return -1 if reversed, else 1.
	 */
	private int greaterResult() {
		return reversed ? -1 : 1;
	}

	
	/*
	 * 转换字符串后取各字符的编码
	 */
	private int[] toCharCodes(String str) {
		if (str == null)
			return null;
		String normalized = StringUtils.normalize(str);
		if (normalized == null)
			return null;
		int len = normalized.length();
		int[] cc = new int[len];
		for (int i = 0; i < cc.length; i++)
			cc[i] = normalized.charAt(i);
		return cc;
	}
}
