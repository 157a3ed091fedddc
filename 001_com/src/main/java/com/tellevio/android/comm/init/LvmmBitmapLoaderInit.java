/*
 * Holds one lazily created instance whose init does nothing; bitmapCacheSize defaults to eight
 * mebibytes.
 */
package com.tellevio.android.comm.init;

import android.content.Context;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

/**
 * 图片loader缓存控制
 *
 */
public class LvmmBitmapLoaderInit {

	/**
	 * 1024 * 1024 * 8 = 8,388,608 bytes.
	 */
	private int bitmapCacheSize = 1024 * 1024 * 8;
	private static LvmmBitmapLoaderInit instance;

	public void init(Context context) {
	}

	public LvmmBitmapLoaderInit() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static LvmmBitmapLoaderInit getInstance() {
		if (instance == null) {
			instance = new LvmmBitmapLoaderInit();
		}
		return instance;
	}

}
