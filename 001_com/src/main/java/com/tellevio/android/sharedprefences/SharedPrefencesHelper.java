/*
 * Static helpers over one private SharedPreferences file for strings, booleans, ints and longs.
 * Every method tolerates a null context: writes are skipped and reads return a default. Writes use
 * apply, so they reach memory at once and disk asynchronously, and a read right after a save in
 * the same process sees the new value. Several methods are just second names for the same call.
 */
package com.tellevio.android.sharedprefences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 老版本的本地存储：与 SharedPrefsUtil 共用 "active_info" 文件，session_id、uuid 等两代代码读到的是同一份值
 */
public class SharedPrefencesHelper {

	/**
	 * Changing this name points every reader and writer at a different, empty file.
	 */
	public static final String PREFS_NAME = "active_info";

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		if (context != null) {
			getPrefs(context).edit().putString(key, value).apply();
		}
	}

	public static void saveStringPref(Context context, String key, String value) {
		saveString(context, key, value);
	}

	public static void putString(Context context, String key, String value) {
		saveString(context, key, value);
	}

	/** 没有存过时返回 null */
	public static String getString2(Context context, String key) {
		if (context == null) {
			return null;
		}
		return getPrefs(context).getString(key, null);
	}

	/** 没有存过时返回空串 */
	public static String getString(Context context, String key) {
		if (context == null) {
			return "";
		}
		// Reading a key that holds a non-string value throws ClassCastException from
		// SharedPreferences.
		return getPrefs(context).getString(key, "");
	}

	public static String readString(Context context, String key) {
		return getString2(context, key);
	}

	public static String getStringValue(Context context, String key) {
		return getString(context, key);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		if (context != null) {
			getPrefs(context).edit().putBoolean(key, value).apply();
		}
	}

	public static boolean getBoolean2(Context context, String key) {
		// A missing key or a null context both give false.
		return context != null && getPrefs(context).getBoolean(key, false);
	}

	public static void putInt(Context context, String key, int value) {
		if (context != null) {
			getPrefs(context).edit().putInt(key, value).apply();
		}
	}

	public static int getInt(Context context, String key) {
		// Defaults to 0, so an unset key and a stored 0 look the same.
		return context == null ? 0 : getPrefs(context).getInt(key, 0);
	}

	public static void putLong(Context context, String key, long value) {
		if (context != null) {
			getPrefs(context).edit().putLong(key, value).apply();
		}
	}

	public static long getLong(Context context, String key) {
		return context == null ? 0L : getPrefs(context).getLong(key, 0L);
	}

	public static void clear(Context context) {
		if (context != null) {
			// Removes every key in the file, including keys written by any other code that uses
			// the same file name.
			getPrefs(context).edit().clear().apply();
		}
	}

	/**
	 * 搜索历史：值为以逗号分隔的名称，最新的在最后；reverse 为 true 时最新的排在最前
	 */
	public static List<String> getNameList(Context context, String key, boolean reverse) {
		List<String> names = new ArrayList<String>();
		String value = getString(context, key);
		// Example: the stored value "a,b,,c" gives [a, b, c], or [c, b, a] with reverse. Blank
		// parts are dropped, but kept names are not trimmed, so " a" stays " a". An unset key
		// gives an empty list, because "" splits into a single empty part.
		for (String name : value.split(",")) {
			if (name.trim().length() > 0) {
				if (reverse) {
					names.add(0, name);
				} else {
					names.add(name);
				}
			}
		}
		return names;
	}
}
