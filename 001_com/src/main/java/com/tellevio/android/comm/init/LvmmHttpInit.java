/*
 * Exposes a lazily created singleton whose init calls configure, whose body is empty, so init has
 * no further effect.
 */
package com.tellevio.android.comm.init;

import android.content.Context;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class LvmmHttpInit {

	public LvmmHttpInit() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void init(Context context) {
		configure(context);
	}

	private void configure(Context context) {
	}

	private static LvmmHttpInit instance;

	public static LvmmHttpInit getInstance() {
		if (instance == null) {
			instance = new LvmmHttpInit();
		}
		return instance;
	}

}
