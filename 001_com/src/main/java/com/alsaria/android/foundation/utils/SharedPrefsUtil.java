package com.alsaria.android.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public final class SharedPrefsUtil {

	/**
	 * 存boolean类型的值到缓存文件中
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, boolean value) {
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
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		SharedPreferences sps = context.getSharedPreferences("active_info", Context.MODE_APPEND);
		return sps;
	}

}
