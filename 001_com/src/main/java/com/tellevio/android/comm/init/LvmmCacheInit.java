/*
 * Sets up caching at startup: init gives the application a fresh PageDataCache, then initialises
 * the StorageManager singleton, using an instance made on the first getInstance call.
 */
package com.tellevio.android.comm.init;

import android.content.Context;

import com.tellevio.android.LvmmApplication;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.storage.StorageManager;

/**
 * 缓存初始化
 * 
 */
public class LvmmCacheInit {

	public void init(Context context) {
		((LvmmApplication) context).pageDataCache = new PageDataCache();
		StorageManager.getInstance().init(context, false);

	}

	private static LvmmCacheInit instance;

	public LvmmCacheInit() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static LvmmCacheInit getInstance() {
		if (instance == null) {
			instance = new LvmmCacheInit();
		}
		return instance;
	}

}
