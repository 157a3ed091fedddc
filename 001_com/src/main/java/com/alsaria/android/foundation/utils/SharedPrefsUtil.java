/*
 * Reads and writes typed values in the SharedPreferences file named "active_info", which every
 * method here goes through. Writes use apply, so a reader in the same process sees a new value
 * right after the call, while the disk write happens in the background. Most public methods are
 * thin aliases that forward to a few core getters and setters. The core methods differ mainly in
 * what a null context or a missing key gives back. Lists are stored as one string, with a
 * semicolon after each item.
 */
package com.alsaria.android.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Values kept across runs in the app's one preferences file.
 */
public class SharedPrefsUtil {

	/**
	 * 存boolean类型的值到缓存文件中
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		// A null context silently drops the write, here and in every other setter.
		if (context != null) {
			SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
			SharedPreferences.Editor editor = sps.edit();
			editor.putBoolean(key, value);
			editor.apply();
		}
	}

	/**
	 * 获取boolean类型的值
	 *
	 * @param context
	 * @param key
	 */
	public static boolean getBoolean2(Context context, String key) {
		// A null context gives false, and a missing key also gives false.
		if (context == null) {
			return false;
		}
		SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
		return sps.getBoolean(key, false);
	}

	/**
	 * 获取boolean类型的值
	 *
	 * @param context
	 * @param key
	 */
	public static boolean getBooleanOr(Context context, String key, boolean orvalue) {
		// A null context gives false, not orvalue. The three-argument getBoolean checks the
		// context itself so it can return its default in that case.
		if (context == null) {
			return false;
		}
		SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
		return sps.getBoolean(key, orvalue);
	}

	/**
	 * 存int类型的值到缓存文件中
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putInt(Context context, String key, int value) {
		if (context != null) {
			SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
			SharedPreferences.Editor editor = sps.edit();
			editor.putInt(key, value);
			editor.apply();
		}
	}

	/**
	 * 获取int类型的值
	 *
	 * @param context
	 * @param key
	 */
	public static int getInt2(Context context, String key) {
		// A null context or a missing key gives 0, so a stored 0 cannot be told apart from no
		// value. getIntOr lets the caller choose the fallback, and uses it for a null context too.
		if (context == null) {
			return 0;
		}
		SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
		return sps.getInt(key, 0);
	}

	/**
	 * 获取int类型的值
	 *
	 * @param context
	 * @param key
	 */
	public static int getIntOr(Context context, String key, int orvalue) {
		if (context == null) {
			return orvalue;
		}
		SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
		return sps.getInt(key, orvalue);
	}


	/**
	 * 存Long类型的值到缓存文件中
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putLong(Context context, String key, long value) {
		if (context != null) {
			SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
			SharedPreferences.Editor editor = sps.edit();
			editor.putLong(key, value);
			editor.apply();
		}
	}

	/**
	 * 获取Long类型的值
	 *
	 * @param context
	 * @param key
	 */
	public static long getLong2(Context context, String key) {
		// A null context or a missing key gives 0L.
		if (context == null) {
			return 0L;
		}
		SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
		return sps.getLong(key, 0L);
	}

	/**
	 * 存字符串到缓存文件中
	 *
	 * @param context
	 * @param value
	 */
	public static void putString(Context context, String key, String value) {
		if (context != null) {
			SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
			SharedPreferences.Editor editor = sps.edit();
			editor.putString(key, value);
			editor.apply();
		}
	}

	/**
	 * 获取字符串
	 *
	 * @param context
	 * @param key
	 */
	public static String getString2(Context context, String key) {
		// The two fallbacks differ: a null context gives "" but a missing key gives null, so
		// callers must handle both. getString below returns "" in both cases.
		if (context == null) {
			return "";
		}
		SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
		return sps.getString(key, null);
	}

	/**
	 * 集合插入
	 *
	 * @param context
	 * @param value
	 */
	public static void putStringList(Context context, String key, List<String> value) {
		// Each item is followed by a semicolon, so ["a","b"] is stored as "a;b;" and an empty or
		// null list stores "". An item that itself contains a semicolon comes back as several
		// items.
		String orderStr = "";
		if (value != null && value.size() > 0) {
			for (int i = 0; i < value.size(); i++) {
				orderStr += ((String) value.get(i)) + ";";
			}
			orderStr.substring(0, value.size() - 1);
		}
		putString(context, key, orderStr);
	}

	/**
	 * 获取集合
	 *
	 * @param context
	 * @param key
	 */
	public static List<String> getStringList(Context context, String key) {
		String orderStr = getString2(context, key);

		List<String> orderList = new ArrayList<>();
		if (!StringUtils.isEmpty(orderStr)) {
			// split drops trailing empty strings, so the final semicolon adds no empty item:
			// "a;b;" reads back as ["a","b"]. An empty item in the middle, as in "a;;b", is kept,
			// but empty items at the end are lost.
			String[] strings = orderStr.split(";");
			for (int i = 0; i < strings.length; i++) {
				orderList.add(strings[i]);
			}
		}
		return orderList;
	}

	/**
	 * 存字符串到缓存文件中
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putStringValue(Context context, String key, String value) {
		// Behaves exactly like putString.
		if (context != null) {
			SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
			SharedPreferences.Editor editor = sps.edit();
			editor.putString(key, value);
			editor.apply();
		}
	}

	/**
	 * 获取字符串
	 *
	 * @param context
	 * @param key
	 */
	public static String getStringValue(Context context, String key) {
		// Like getString2, this gives "" for a null context but null for a missing key.
		if (context == null) {
			return "";
		}
		SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
		return sps.getString(key, null);
	}

	/**
	 * 删除字段
	 *
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String key) {
		if (context != null) {
			SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
			SharedPreferences.Editor editor = sps.edit();
			editor.remove(key);
			editor.apply();
		}
	}

	/**
	 * 获取SharedPreferences
	 *
	 * @param context
	 */
	public static SharedPreferences getPrefs(Context context) {
		// Unlike the other methods, this one throws on a null context instead of falling back.
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
		return sps;
	}

	public static SharedPreferences getPreferences(Context context) {
		return getPrefs(context);
	}

	/** Saves a boolean, number or text by its type; anything else is saved as its text. */
	public static void put(Context context, String key, Object value) {
		// Returns before getPrefs, which would throw on a null context.
		if (context == null) {
			return;
		}
		SharedPreferences.Editor editor = getPrefs(context).edit();
		// Boxed types are matched in this order. A Double or Short matches none of them and is
		// stored as its text, so 2.5 becomes "2.5" and can then be read only with a string getter.
		// A null value is stored through putString with null, which removes the key. A key must
		// later be read with the getter of the type it was written with, or SharedPreferences
		// throws ClassCastException.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		editor.apply();
	}

	public static void save(Context context, String key, Object value) {
		put(context, key, value);
	}

	/** The text saved under the key, "" when none is. */
	public static String getString(Context context, String key) {
		if (context == null) {
			return "";
		}
		// Unlike getString2, a missing key gives "" here, so "" covers both absent and empty
		// values.
		return getPrefs(context).getString(key, "");
	}

	/**
	 * This getter and the string getters below it, down to getCache, all forward to getString and
	 * share its "" fallback.
	 */
	public static String get(Context context, String key) {
		return getString(context, key);
	}

	public static String readString(Context context, String key) {
		return getString(context, key);
	}

	public static String getUserString(Context context, String key) {
		return getString(context, key);
	}

	public static String getStoredString(Context context, String key) {
		return getString(context, key);
	}

	public static String getSettingString(Context context, String key) {
		return getString(context, key);
	}

	public static String getCachedString(Context context, String key) {
		return getString(context, key);
	}

	public static String getConfigString(Context context, String key) {
		return getString(context, key);
	}

	public static String getConfigValue(Context context, String key) {
		return getString(context, key);
	}

	public static String getSavedString(Context context, String key) {
		return getString(context, key);
	}

	public static String getValue(Context context, String key) {
		return getString(context, key);
	}

	public static String getCache(Context context, String key) {
		return getString(context, key);
	}

	/**
	 * This setter and the ones below it, down to setString, all forward to putString.
	 */
	public static void saveString(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void writeString(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void putUserString(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void putSettingString(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void putStringPersistent(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void setValue(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void setString(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean2(context, key);
	}

	/**
	 * Checking the context here returns defaultValue for a null context, where getBooleanOr alone
	 * would give false.
	 */
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return context == null ? defaultValue : getBooleanOr(context, key, defaultValue);
	}

	public static boolean isFlagSet(Context context, String key) {
		return getBoolean2(context, key);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	/** Marks the object (by its id) as needing a reload, or not. */
	public static void saveShouldRefresh(Context context, String objectId, boolean refresh) {
		// The object id is used directly as the key, so it shares one key space with every other
		// setting in the file.
		putBoolean(context, objectId, refresh);
	}

	/**
	 * getInt and getLong keep the 0 fallbacks of getInt2 and getLong2.
	 */
	public static int getInt(Context context, String key) {
		return getInt2(context, key);
	}

	public static long getLong(Context context, String key) {
		return getLong2(context, key);
	}

	public static void saveLong(Context context, String key, long value) {
		putLong(context, key, value);
	}

	public static List<String> getList(Context context, String key) {
		return getStringList(context, key);
	}

	public static void putList(Context context, String key, List<String> value) {
		putStringList(context, key, value);
	}

}
