/*
 * Holds nothing but an empty constructor and is marked deprecated.
 */
package com.tellevio.android.travel.utils;

/**
 * 位图处理工具类
 */
@Deprecated
public class BitmapUtils {

	public BitmapUtils() {
	}
}
