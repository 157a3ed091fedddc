/*
 * Extends PageDataCache with a static list of PersonItem objects that every instance shares;
 * construction only prints the AntilazyLoad class when ClassVerifier.preventVerify is set.
 */
package com.tellevio.android.cache;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;

public class HoildayPageDataCache extends PageDataCache {
	public static ArrayList<PersonItem> personItems = new ArrayList<PersonItem>();

	public HoildayPageDataCache() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
