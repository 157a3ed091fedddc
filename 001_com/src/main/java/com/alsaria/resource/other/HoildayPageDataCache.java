/*
 * Keeps PersonItem data shared between pages in one static list.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.PersonItem;

import java.util.ArrayList;

/**
 *
 * 存放页面间共用的临时数据
 *
 */
public class HoildayPageDataCache {
	/**
	 * Static, so every caller in the process shares this list. Constructing an instance neither
	 * clears nor replaces it.
	 */
	public static ArrayList<PersonItem> personItemList = new ArrayList<PersonItem>();

	public HoildayPageDataCache() {
		// 引用ClassVerifier，使其随本类加载
		if (ClassVerifier.PREVENT_VERIFY) {}
	}
}
