/*
 * The outer class has no fields; the options themselves are HolidayChooseItemDatas objects, which
 * are read-only to callers.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 度假筛选的一组选项
 */
public class HolidayChooseItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 一个选项：key 显示，value 传给接口，size 为这一项的产品数
	 */
	public static class HolidayChooseItemDatas implements Serializable {
		private static final long serialVersionUID = 1L;

		private String key;
		private String value;
		/**
		 * size is stored as text, so it must be parsed before it can be used as a count.
		 */
		private String size;

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		public String getSize() {
			return size;
		}
	}
}
